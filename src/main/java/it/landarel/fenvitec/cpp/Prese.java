/*
 * A capture group of up to MAX_GROUP cards, each copied in by aggiungi. valore keeps the running
 * sum of their values. discard drops the last card, which lets Campo.search_comb undo a step while
 * searching. preleva hands out copies.
 */
package it.landarel.fenvitec.cpp;

public class Prese {

    protected final int MAX_GROUP = 10;

    private Carta[] gruppo;
    private int dim_gruppo;
    private int valore;

    public Prese() {
        gruppo = new Carta[MAX_GROUP];
        dim_gruppo = 0;
        valore = 0;
    }

    public void aggiungi(Carta c) {
        // Once 10 cards are held, further cards are dropped and the sum stays the same.
        if(dim_gruppo >= MAX_GROUP) return;
        gruppo[dim_gruppo] = new Carta();
        gruppo[dim_gruppo].copia(c);
        valore+=c.getValore();
        dim_gruppo++;
    }

    public Carta preleva(int i) {
        if(i >= dim_gruppo) return null;
        Carta c =new Carta();
        c.copia(gruppo[i]);
        return c;
    }

    public void discard() {
        if(dim_gruppo == 0) return;
        dim_gruppo--;
        valore-=gruppo[dim_gruppo].getValore();
        if(valore < 0) valore=0;
    }

    public boolean contiene(Carta c) {
        for(int i=0;i < dim_gruppo;i++)
            if(c.equal(gruppo[i])) return true;
        return false;
    }

    public void svuota() {
        dim_gruppo=0;
        valore=0;
    }

    public int val() {
        return valore;
    }

    public int dim() {
        return dim_gruppo;
    }

    public void copia(Prese sor) {
        // Clears first, so copying {2,3} always gives dim 2 and val 5, whatever was held before.
        svuota();
        for(int i=0;i < sor.dim();i++) {
            aggiungi(sor.preleva(i));
        }
    }
}

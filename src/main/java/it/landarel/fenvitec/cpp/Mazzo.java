package it.landarel.fenvitec.cpp;

/**
 * Singly linked pile of cards: top is first, last takes appends, current is the read cursor, and
 * totale is at most 40.
 */
public class Mazzo {

    private Lcarta top;
    private Lcarta last;
    private Lcarta current;
    private int totale;

    public Mazzo() {
        totale = 0; top = null; last = null; current = null;
    }

    // aggiunge una carta in fondo
    public int inserisci(Carta ins) {
        Lcarta nw;

        // At 40 cards the insert is refused with -1. Otherwise the new count is returned.
        if(totale >= 40) return -1;
        nw = new Lcarta();
        nw.copia(ins);
        // The new node always ends the list.
        nw._null();
        if(top == null) {
            top = nw; last = top;
        } else {
            last.connect(nw); //connettila
            last = nw;
        }
        totale++;
        return totale;
    }

    public int dim() {
        return get_totale();
    }

    // getta le carte
    public int get_totale() {
        return totale;
    }

    // sposta il current dato che e' piu veloce come comando
    public boolean sposta(int i) {
        int ps;

        if(i > totale) return false;
        ps=0; current = top;
        while(ps != i) {
            current = current.next();
            ps++;
        }
        return true;
    }

    // leggimi una carta
    public Carta preleva(int i) {
        if(!sposta(i)) return null;
        return preleva();
    }

    // leggimi questa carta
    // aggiorna cursore
    public Carta preleva() {
        Carta rest;

        rest = new Carta();
        if(current == null) return null;
        rest.copia(current);
        current = current.next();
        return rest;
    }

    // resettami il recupero delle carta
    public void resetta() {
        current = top;
    }

    // e' finita la lettura?
    public boolean is_end() {
        if(current == null) return true;
        return false;
    }

    // svuotami
    public void svuota() {
        // Nodes are dropped, not cleared, and the count restarts from zero.
        if(totale == 0) return;
        top = null; last = null; current = null;
        totale = 0;
    }

    // mischiami le carte
    // ad ogni ciclo due carte scelte a caso
    // si scambiano di posizione
    public void mischia(int volte) {
        // Swaps two nodes per round by relinking. Positions are drawn from 40, so the walks rely
        // on a full pile. When the smaller position is 0 or 1, primac1 stays on top and the top
        // node itself is swapped with node c2.
        Lcarta primac1,primac2,ic1,ic2,dopoc1,dopoc2;
        int ciclo,c1,c2,tmp;

        for(ciclo=0;ciclo < volte; ciclo++) {
            // metti a caso su due carte a random
            c1 = Utility.random(40);
            c2 = Utility.random(40);
            // lasciale dove sono invariate
            primac1 = primac2 = top;
            // Equal positions leave the list unchanged.
            if(c1 != c2) {
                // estraili e mettili sullo stack
                if(c1 > c2) {
                    tmp = c1; c1 = c2; c2 = tmp;
                }
                // uno punta al precedente di c1
                // l'altro a quello di c2
                for(int i=0; i < c1-1;i++)
                    primac1 = primac1.next();
                for(int i=0; i < c2-1;i++)
                    primac2 = primac2.next();

                if(primac1 == top) { // top dentro
                    // a is in top
                    ic1 = primac1;
                    dopoc1 = ic1.next();
                    ic2 = primac2.next();
                    dopoc2 = ic2.next();

                    // a è righe dopo b
                    if(dopoc1 == ic2) {
                        ic1.connect(dopoc2);
                        ic2.connect(ic1);
                        this.top = ic2;
                    } else {
                        // normal scambio
                        // b dopo top
                        primac2.connect(ic1);
                        // a dopo b
                        ic1.connect(dopoc2);
                        // dopo di a e l'altro di b
                        ic2.connect(dopoc1);
                        // b è il top
                        this.top = ic2;
                    }

                } else {
                    // top no dentro
                    ic1 = primac1.next();
                    ic2 = primac2.next();
                    dopoc1 = ic1.next();
                    dopoc2 = ic2.next();

                    // a riga di b
                    if(dopoc1 == ic2) {
                        primac1.connect(ic2);
                        ic1.connect(dopoc2);
                        ic2.connect(ic1);
                    } else {
                        //scambia
                        primac1.connect(ic2);
                        ic2.connect(dopoc1);

                        primac2.connect(ic1);
                        ic1.connect(dopoc2);
                    }
                }
            }
        }
    }
}

package it.landarel.fenvitec.cpp;

/**
 * Cards on the table. Only the first interra slots of terreno are valid; slots from interra on are
 * ignored.
 */
public class Campo {

    private final int MAXCAMPO = 12;
    protected Carta [] terreno = new Carta[MAXCAMPO];
    protected int interra=0;

    public Campo() {
    }

    /**
     * Copies all twelve slots into fresh Carta objects, so later changes to either table never
     * reach the other.
     */
    public void copia(Campo sor) {
        for(int i=0; i < sor.terreno.length; i++) {
            Carta c = sor.terreno[i];
            Carta nc = new Carta();
            nc.copia(c);
            terreno[i] = nc;
        }
        interra = sor.interra;
    }

    // poggio della carta
    public void poggia(Carta c) {
        // A full table drops the card without signalling it.
        if(interra >= MAXCAMPO) return;
        terreno[interra] = new Carta();
        // Stores a copy, so the caller's Carta can be reused.
        terreno[interra].copia(c);
        interra++;
    }

    // rimuove la carta e sposta quelli dopo
    // se non c'e' ritorna
    public void rimuovi(Carta c) {
        int ps;
        if(interra == 0) return;
        ps = -1;
        // Stops at the first card matching both suit and value.
        for(int i=0; i < interra && ps == -1; i++)
            if(terreno[i].equal(c)) ps = i;
        if(ps == -1) return;
        // Shifts the later values down one slot to close the gap and keep table order.
        for(int i=ps+1;i < interra;i++)
            terreno[i-1].copia(terreno[i]);
        interra--;
    }

    /**
     * Cards of the capture that are not on the table are skipped.
     */
    public void rimuovi(Prese p) {
        int dim;
        Carta pr;

        dim = p.dim();
        for(int i=0;i < dim;i++) {
            pr = p.preleva(i);
            rimuovi(pr);
        }
    }

    // cerca le prese possibili ritorna il numero di prese dentro
    // l'array di prese
    // se p e' null allora fa solo il conteggio
    public int combinazioni(Carta lanciata, Prese [] p, int n_comb) {
        int v;
        boolean fatto;

        // The incoming n_comb is discarded; the count always restarts from zero.
        n_comb=0;

        // cerca se ce n'e' una ugule
        fatto=false;
        // Every same-value card is a capture on its own. If any exists, sums are not searched.
        for(int i=0;i < interra;i++)
            if(terreno[i].equivalent(lanciata)) {
                if(p != null) {
                    if(p[n_comb] == null) p[n_comb] = new Prese();
                    p[n_comb].aggiungi(terreno[i]);
                }
                n_comb++;
                fatto=true;
            }
        if(fatto) return n_comb;

        // cerca se ce' la combinazione
        v = lanciata.getValore();
        // With no array from the caller, a scratch one of ten is used so the sum search can still
        // count.
        if(p == null) p = new Prese[10];
        n_comb = search_comb(0,interra,v,p,n_comb);
        return n_comb;
    }

    /**
     * Depth-first search for sets summing to value. p[n_comb] is the capture being built, and each
     * card added is removed again by discard on the way back. Example: table 2,3,4 and thrown 5
     * give one capture, {2,3}.
     */
    protected int search_comb(int start, int end, int value, Prese [] p, int n_comb) {
        int v;

        // ricerca ricorsiva delle combinazioni

        for(int i=start;i < end;i++) {
            if(terreno[i].less(value)) {
                if(p[n_comb] == null) p[n_comb] = new Prese();
                p[n_comb].aggiungi(terreno[i]);
                // Exact sum: close this capture, start the next slot as its copy and drop the last
                // card so the search continues from the shorter prefix.
                if(terreno[i].equivalent(value)) {
                    // salva e rinizializza
                    n_comb++;
                    p[n_comb] = new Prese();
                    p[n_comb].copia(p[n_comb-1]);
                    p[n_comb].discard();
                } else {
                    // cerca ricorsivamente
                    v=terreno[i].getValore();
                    n_comb = search_comb(i+1,end,value-v,p,n_comb);
                }
            }
        }
        if(p[n_comb] != null) p[n_comb].discard();

        return n_comb;
    }

    // leggo un elemento, ritorna null se oltre il pavimento
    public Carta leggi(int i) {
        Carta c;

        // Returns a copy, so the table cannot be changed through it.
        if(i >= interra) return null;

        c = new Carta();
        c.copia(terreno[i]);
        return c;
    }

    // svuoto il campo
    public void ripulisci() {
        interra=0;
    }

    // ritorna le carte in terra
    public int dim() {
        return interra;
    }

}

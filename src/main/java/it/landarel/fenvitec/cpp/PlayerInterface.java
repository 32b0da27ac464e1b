package it.landarel.fenvitec.cpp;

/**
 * Base player. mano holds three slots, disp marks those not yet thrown, in_mano counts them, mz is
 * the pile of captured cards and scope counts sweeps.
 */
public abstract class PlayerInterface {

    // carte in mano
    protected Carta [] mano;
    protected boolean [] disp; // se la carta e' disponibile nella mano
    protected int in_mano;
    protected Mazzo mz;
    protected int scope;

    public PlayerInterface() {
        mano = new Carta[3];
        disp = new boolean[3];
        in_mano = 0;
        mz = new Mazzo();
        mz.svuota();
        scope = 0;
    }

    public boolean is_vuoto() {
        if(in_mano <= 0) return true;
        return false;
    }

    // ricevi le carte
    public void ricevi_carte(Prese c) {
        // Takes the first three cards of c. preleva returns copies, so the hand owns its cards.
        for(int i=0;i<3;i++) {
            mano[i] = c.preleva(i);
            disp[i] = true;
        }
        in_mano = 3;
    }

    // isolated required functions
    public abstract Carta lancia_carta(Campo ingioco);
	public void aggiorna_campo(Campo ingioco) {
        return ;
	}
   // sceglie una presa tra quelle possibili
    public abstract Prese scegli_presa(Campo ingioco, Prese [] possibili, int n_possibili);

    // conto punti e aggiorno strutture
    public Risultato spoglia() {
        int carte_prese;
        int sett [];
        int denara;
        Carta [] c_sett;
        Carta corrente;
        int seme,valore;
        boolean settebello;
        Risultato rs;

        carte_prese =0;
        sett = new int[4]; sett[0] = 0; sett[1] = 0; sett[2]=0; sett[3]=0;
        denara=0;
        c_sett = new Carta[4];
        settebello = false;
        rs = new Risultato();

        // ricevo
        carte_prese+=mz.get_totale();
        // The cursor must be back at top before the sequential reads.
        mz.resetta();
       for(int i=0;i<carte_prese;i++) {
            corrente = mz.preleva();
            seme = corrente.getSeme(); valore = corrente.getValore();
            // denara
            if(seme == 0) {
                denara+=1;
                if(valore == 7) settebello=true;
            }
            // settanta
            if(sett[seme] < corrente.valore_settanta()) {
                // Strict comparison keeps the first card found on ties. Example: a 7 (21) replaces
                // a 6 (18) of the same suit.
                sett[seme] =corrente.valore_settanta();
                // salva ris
                if(c_sett[seme] == null) c_sett[seme] = new Carta();
                c_sett[seme].copia(corrente);
            }
        }
        rs.set_lunga(carte_prese);
        rs.set_settanta(c_sett);
        rs.set_denara(denara);
        rs.set_settebello(settebello);

        // torno
        return rs;
    }

    // scegli una presa o tutte le prese
    public void prendi(Campo ingioco,Prese scelta) {
        int pr;
        Carta temp;

        pr = scelta.dim();
        for(int i=0;i<pr;i++) {
            temp= scelta.preleva(i);
            mz.inserisci(temp);
        }
    }
    public void prendi(Campo ingioco, Carta scelta) {
        mz.inserisci(scelta);
    }

    // conta una fenvitec
    public void fenvitec() {
        scope++;
    }

    // numero di scope fatte
    public int get_fenvitec() {
        return scope;
    }

    // azzera mano, mazzo e scope
    public void svuota() {
        in_mano = 0;
        mz.svuota();
        scope = 0;
    }

    // copia le carte in mano e la loro disponibilita'
    public void vedi_carte(Carta [] m, boolean [] dis) {
        for(int i=0;i<3;i++) {
            m[i] = new Carta();
            m[i].copia(mano[i]);
            dis[i] = disp[i];
        }
    }

    // dammi la disposizione di lancio
    public boolean lancia_carta(int i) {
        return false;
    }

    // ritorna il mazzo delle carte prese
    public Mazzo restituisci_mazzo() {
        return mz;
    }
}

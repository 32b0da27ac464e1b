package it.landarel.fenvitec.cpp;

//      ALGORITMO
//  - Quando deve lanciare la carta, il programma assegna un punteggio
//    a ogni carta in mano: se la carta fa una presa si valutano numero
//    carte, sette, settebello, denara e la possibilita' di fare fenvitec;
//    altrimenti il punteggio viene abbassato in base al valore della carta,
//    a sette e settebello. Si lancia la carta a punteggio maggiore.
//  - Quando deve scegliere la presa migliore tra quelle possibili,
//    il programma assegna un punteggio a ogni presa (numero carte,
//    sette, settebello, seme) e sceglie quella a punteggio maggiore.
//
//     <<<<<<< CALIBRAZIONE >>>>>>>>>
//       - b_... pesi per il lancio della carta
//       - p_... pesi per la scelta della presa
//           . denara
//           . longa
//           . settebello
//           . sette
//  Nome file :  Ia2Interface.java
//  Nome classe : Ia2Interface

public class Ia2Interface extends PlayerInterface {

    // bonus di sposta per lancio di carta
    private int b_fenvitec = 100;
    /**
     * Throw weights. Capture scores are never negative, and a card that captures nothing scores at
     * least -62, so these weights keep every available card above the starting -b_fenvitec.
     */
    private int b_settebello = 40;
    private int b_sette = 10;
    private int b_denara = 2;
    private int b_longa = 1;

    //bonus di sposta per scelta da prendere
    private int p_longa = 1;
    private int p_denara = 2;
    private int p_sette = 10;
    private int p_settebello = 40;

    public Ia2Interface() {
        super();
    }

    @Override
    public Carta lancia_carta(Campo ingioco) {
        int p_carta [];
        int max;
        int sc;
        int n;
        int v,s;

        Carta sette;
        int p_modifier;

        // controlli
        if(in_mano <= 0) return null;

        // nel caso sia l'ultima carta
        if(in_mano == 1) {
            // Relies on exactly one slot of disp being true when in_mano is 1.
            for(sc=0; !disp[sc];sc=(sc+1)%3);
        } else {
            // valutazione punti della presa
            // piu' e' alto meglio e'
            sette = Carta.Settebello();
            // Unavailable slots keep -b_fenvitec. That equals the starting max below, so the strict
            // comparison never picks them.
            p_carta = new int[3]; p_carta[0] = -b_fenvitec; p_carta[1] = -b_fenvitec; p_carta[2] = -b_fenvitec;
            Prese corrente;
            Prese [] ammissibili;
            for(int i=0;i<3;i++)
                if(disp[i]) {
                    p_carta[i]=0;
                    // simula prese
                    ammissibili = new Prese[10];
                    corrente = null;
                    n=0;
                    // Simulates each throw with the same choice scegli_presa would make.
                    n=ingioco.combinazioni(mano[i],ammissibili,n);
                    if((corrente=scegli_presa(ingioco,ammissibili,n)) != null) {
                        // The thrown card counts in the capture too.
                        corrente.aggiungi(mano[i]);
                        Carta nc;
                        int dm = corrente.dim();
                        for(int j=0;j<dm;j++) {
                            p_carta[i]+=b_longa;
                            nc = corrente.preleva(j);
                            if(nc.equivalent(sette)) {
                                p_carta[i]+=b_sette;
                                if(nc.equal(sette)) p_carta[i]+=b_settebello;
                            }
                            s = nc.getSeme();
                            if(s == 0) // denara
                                p_carta[i]+=b_denara;
                        }
                        // verifica fenvitec
                        Campo futuro = new Campo();
                        futuro.copia(ingioco);
                        futuro.rimuovi(corrente);
                        if(futuro.dim() == 0) p_carta[i]+=b_fenvitec;
                    } else {
                        // non combinata
                        p_modifier = Utility.random(100);
                        v = mano[i].getValore();
                        s = mano[i].getSeme();

                        // A card that captures nothing loses its value, so low cards go first.
                        // Example: a 5 of suit 2 scores -5, of suit 1 scores -10, a non-coin 7
                        // scores -17, and the settebello scores -57, minus 5 more when the draw
                        // exceeds 80.
                        p_carta[i]-=v; // sposto la probabilita' sul numero

                        // se e' sette lo trattengo
                        if(mano[i].equivalent(sette)) {
                            p_carta[i]-=b_sette;
                            // se e' settebello mettiamolo dietro
                            if(mano[i].equal(sette)) p_carta[i]-=b_settebello;
                        } else if(s == 1) {
                            // se e' di bastoni raddoppio la penalita'
                            p_carta[i]*=2;
                        }
                        if(p_modifier > 80) p_carta[i]-=5;
                    }
                }

            // trovo la migliore
            sc=-1; max=-b_fenvitec;
            for(int i=0;i<3;i++) {
                if(p_carta[i] > max) {
                    sc=i; max=p_carta[i];
                }
            }
        }

        // molto difficilmente dovrebbe succedere
        if(sc == -1) {
            // Starts at a random slot and steps round to the next available one.
            for(sc=Utility.random(3); !disp[sc]; sc=(sc+1)%3);
        }

        Carta nc;
        nc = new Carta();
        nc.copia(mano[sc]);
        disp[sc] = false;
        in_mano--;

        return nc;
    }

    @Override
     public Prese scegli_presa(Campo ingioco, Prese [] possibili, int n_possibili) {
        int sc;
        int dm;
        int prob [];
        int s;
        int p;

        if(n_possibili <= 0) return null;
        sc=0;
        if(n_possibili > 1) {
            prob = new int[n_possibili];
            for(int i=0;i<n_possibili;i++) prob[i]=0;

            Carta sette = Carta.Settebello();
            for(int i=0;i<n_possibili;i++) {
                // dimensione
                dm = possibili[i].dim();
                prob[i] = dm * p_longa;

                // sette
                Carta nc;
                for(int j=0;j<dm;j++) {
                    nc = possibili[i].preleva(j);
                    if(nc.equivalent(sette)) {
                        prob[i]+=p_sette;
                        // se e' settebello aumento ancora
                        if(nc.equal(sette)) prob[i]+=p_settebello;
                    }

                    // se denara aumento
                    s = nc.getSeme();
                    if(s == 0) // denara
                        prob[i]+=p_denara;
                }

            }
            // cerco max
            sc=p=0;
            for(int i=0;i<n_possibili;i++) {
                if(prob[i] > p) {
                    sc = i;
                    p = prob[i];
                }
            }
        }

        return possibili[sc];
     }

}

package it.landarel.fenvitec.cpp;

public class IaInterface extends PlayerInterface {
// ALGORITMO
//  - Il giocatore ha priorita' di controllo:
//    1) se c'e' il settebello e il sette fa presa lo lancia
//    2) se c'e' un sette e fa presa lo lancia
//    3) se una carta fa presa nel campo la manda, partendo dalla piu' alta
//    4) altrimenti manda la carta piu' bassa, con 40% a caso
//  - Scelta delle prese
//    il giocatore usa le priorita di fattori e sceglie quella a valore maggiore
//  Nome file :  IaInterface.java
//  Nome classe : IaInterface.java

   public IaInterface () {
        super();
    }

    /**
     * Priority: a capturing seven (settebello first), then the highest capturing card, then the
     * lowest card or a random one.
     */
    @Override
    public Carta lancia_carta(Campo ingioco) {
        Carta nc;
        int sc;

        if(in_mano <= 0) return null;

        // nel caso sia l'ultima carta
        if(in_mano == 1) {
            // Relies on exactly one slot of disp being true when in_mano is 1.
            for(sc=0; !disp[sc];sc=(sc+1)%3);
            disp[sc] = false;
            in_mano--;
            nc = new Carta();
            nc.copia(mano[sc]);
            return nc;
        }

        Carta sette = Carta.Settebello();
        // 2 marks the settebello, 1 another seven, 0 anything else.
        int [] a_sette = new int[3] ; a_sette[0]=0; a_sette[1]=0; a_sette[2]=0;
        boolean ho_sette=false;
        for(int i=0;i<3;i++)
            if(disp[i] && mano[i].equivalent(sette)) {
                if(mano[i].equal(sette))
                    a_sette[i]=2; // bello
                else
                    a_sette[i]=1; // sette
                ho_sette=true;
            }

        if(ho_sette) {
            int n=0;
            boolean bello=false;
            sc=-1;
            // vediamo se c'e' combinazione
            n=ingioco.combinazioni(sette,null,n);
            if(n > 0) {
                // c'e' basta lanciare subito
                for(int i=0;i<3;i++) {
                    // precedenza al settebello
                    if(a_sette[i] == 2) {
                        sc=i; bello=true;
                    } else if(a_sette[i] == 1) {
                        // altrimenti il sette
                        if(bello) continue;
                        sc=i;
                    }
                }
            }

            if(sc != -1) {
                disp[sc] = false; //lanciamogliele presto
                in_mano--;
                nc = new Carta();
                nc.copia(mano[sc]);
                return nc;
            }
        }

        // metto in ordine di valore decrescente
        Carta [] possibili = new Carta[in_mano];
        boolean [] px = new boolean[3];
        int [] pp = new int[3];
        // copia
        for(int i=0;i<3;i++) px[i] = disp[i];
        for(int i=0;i<in_mano;i++) {
            // max starts at 0, so a card is taken only if its value is above 0.
            int max = 0, p = 0, v;
            for(int j=0;j<3;j++) {
                if(px[j]) {
                    v = mano[j].getValore();
                    if(v > max) {
                        max = v; p = j;
                        if(possibili[i] == null) possibili[i] = new Carta();
                        possibili[i].copia(mano[j]);
                    }
                }
            }
            px[p] = false;pp[i] = p;
        }

        // controllare se gli conviene
        int n=0;
        // The first capturing card in this order is the highest one.
        for(int i=0;i<in_mano;i++) {
            // controllo combinazioni
            n=0;
            n=ingioco.combinazioni(possibili[i],null,n);
            if(n > 0) {
                nc = new Carta();
                nc.copia(possibili[i]);
                disp[pp[i]] = false;
                in_mano--;
                return nc;
            }
        }

        // non succede niente di che
        // lancio la piu piccola, con 40% a caso
        sc = Utility.random(100);
        // Below 40 a random available card is thrown. Otherwise the last entry, the lowest value.
        if(sc < 40) sc = Utility.random(in_mano);
        else sc = in_mano-1; // quello con index piu grande!

        nc = new Carta();
        nc.copia(possibili[sc]);
        disp[pp[sc]] = false;
        in_mano--;

        return nc;
    }

    /**
     * Capture-choice weights, used only by scegli_presa.
     */
    private int p_longa = 1;
    private int p_denara = 2;
    private int p_sette = 10;
    private int p_settebello = 40;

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

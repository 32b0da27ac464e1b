package it.landarel.fenvitec.cpp;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

// Nome file: InterfacciaConsole.java
// Nome classe : InterfacciaConsole;

public class InterfacciaConsole extends Interfaccia {

    //ritorna l'indice della carta da lanciare
    @Override
    public int get_lancio(Carta [] m, boolean [] d) {
        // Prints the hand, then reads until a digit 0..2 names a card not yet thrown.
        int scelta;

        do {
            for(int i=0;i<3;i++) {
                int s,v;

                System.out.print("Scelta " + i + " : ");
                if(d[i]) {
                    s = m[i].getSeme(); v = m[i].getValore();
                    System.out.println("seme= " + s + " valore= " + v);
                } else {
                    System.out.println("gia' lanciata!");
                }
            }

            do {
                System.out.print("Indicare scelta : ");
                try {
                    // converte il carattere letto nella cifra corrispondente
                    scelta = System.in.read();
                    // at the end of the input no choice can come: asking again would never end
                    if(scelta == -1) throw new IllegalStateException("input terminato");
                    scelta -= '0';
                } catch (IOException ex) {
                    Logger.getLogger(InterfacciaConsole.class.getName()).log(Level.SEVERE, null, ex);
                    // -1 is out of range, so a read error asks again.
                    scelta =-1;
                }

            } while((scelta < 0) || (scelta > 2));
        } while(!d[scelta]);

        return scelta;
    }

    // sceglie sempre la prima presa
    @Override
    public int get_prese(Prese [] el_prese, int dim) {
        // Always the first capture found.
        return 0;
    }
    public void visualizza_campo(Campo cam) {

        int v,s,dim;
        Carta nc;

        dim = cam.dim();
        for(int i=0;i<dim;i++) {
            // leggi returns a copy, so printing cannot change the table.
            nc=cam.leggi(i);
            s = nc.getSeme(); v = nc.getValore();
            System.out.println(" S:" + s + " - V:" + v);
        }
    }
}

/*
 * A human player: the throw and the capture are chosen by the Interfaccia set through
 * assegna_interfaccia, which must be called before any choice. The hand state in mano, disp and
 * in_mano comes from PlayerInterface.
 */
package it.landarel.fenvitec.cpp;

public class HumanInterface extends PlayerInterface {

    private Interfaccia int_corrente;

    public HumanInterface() {
    }

    public void assegna_interfaccia(Interfaccia interf) {
        int_corrente = interf;
    }

    // segna come lanciata la carta indicata
    @Override
    public boolean lancia_carta(int i) {
        boolean res;

        res = disp[i];
        disp[i] = false;
        // only a card still held leaves the hand
        if(res) in_mano--;
        return res;
    }

    // prende dall'interfaccia la scelta di lancio
    @Override
    public Carta lancia_carta(Campo ingioco) {
        int select;
        Carta rest;

        if(in_mano == 0) return null;
        // Asks again until the index is 0-2 and names a card still held. With in_mano above zero
        // such a slot exists.
        do {
            select = int_corrente.get_lancio(mano,disp);
        } while(select < 0 || select > 2 || !disp[select]);

        disp[select] = false;
        in_mano--;
        rest = new Carta();
        // Returns a copy, so the caller cannot change the card in the hand.
        rest.copia(mano[select]);
        return rest;
    }

    @Override
    public void aggiorna_campo(Campo ingioco) {
        return;
    }

    @Override
    public Prese scegli_presa(Campo ingioco, Prese [] possibili, int n_possibili) {

        int select;

        if(n_possibili == 0) return null;
        // Asks again until the index falls inside the n_possibili choices.
        do {
            select = int_corrente.get_prese(possibili,n_possibili);
        } while(select < 0 || select >= n_possibili);
        return possibili[select];
    }



}

/*
 * A card holds a suit and a value, both -1 when built empty. Checks compare either by value alone
 * (equivalent, less) or by suit and value together (equal). copia overwrites both fields and does
 * nothing on null; the other classes use it to keep their own copies.
 */
package it.landarel.fenvitec.cpp;

public class Carta {

    private int seme;
    private int valore;

    public Carta() {
        valore = -1;
        seme = -1;
    }

    public Carta(int s, int v) {
        seme = s;
        valore = v;
    }

    public boolean equal(Carta c) {
        if(c == null) return false;
        if(seme == c.seme)
            if(equivalent(c)) return true;
        return false;
    }

    // numeri uguali
    public boolean equivalent(Carta c) {
        if(valore == c.valore) return true;
        return false;
    }

    public boolean equivalent(int v) {
        if(valore == v) return true;
        return false;
    }

    // usata per le combinazioni
    public boolean less(Carta c) {
        return less(c.valore);
    }

    /**
     * Inclusive: it is true when the value is at most v. Campo.search_comb relies on this to
     * accept a card equal to the value still needed.
     */
    public boolean less(int v) {
        if(valore <= v) return true;
        return false;
    }

    public void copia(Carta c) {
        if(c == null) return;
        seme = c.seme;
        valore = c.valore;
    }

    /**
     * Gives this card's points for the best card of each suit. For example, 7 gives 21, 1 gives
     * 16, and 2 falls to the default, 10+2 = 12.
     */
    public int valore_settanta() {
        int sett=0;

        // restituisce il valore del settanta
        switch(valore) {
            case 1: sett=16; break;
            case 6: sett=18; break;
            case 7: sett=21; break;
            case 8: sett=10; break;
            case 9: sett=10; break;
            case 10: sett=10; break;
            default: sett=10+valore; break;
        }
        return sett;
    }

    // leggi dati
    public int getSeme() {
        return seme;
    }

    public int getValore() {
        return valore;
    }

    /**
     * A single shared instance with suit 0 and value 7. Settebello() returns it without a copy, so
     * callers must never use it as the target of copia.
     */
    protected static final Carta settebello = new Carta(0,7);

    public static final Carta Settebello() {
        return settebello;
    }
}

/*
 * A card that also points to the next one, forming the linked list that Mazzo builds.
 */
package it.landarel.fenvitec.cpp;

public class Lcarta extends Carta {

    private Lcarta nxt;

    public Lcarta() {
        super();
        nxt = null;
    }

    public void connect(Lcarta c) {
        nxt = c;
    }

    public Lcarta next() {
        return nxt;
    }

    public void _null() {
        nxt = null;
    }
}

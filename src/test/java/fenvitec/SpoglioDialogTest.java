package fenvitec;

import static org.junit.Assert.*;

import it.landarel.fenvitec.cpp.Carta;
import it.landarel.fenvitec.cpp.HumanInterface;
import it.landarel.fenvitec.cpp.PlayerInterface;

import org.junit.Test;

/**
 * The round's points: one each for more cards, more coins, the settebello, the higher settanta,
 * one a fenvitec; a tie gives the point to nobody; the totals add to the previous ones.
 */
public class SpoglioDialogTest {

    static PlayerInterface giocatore(int fenvitec, Carta... carte) {
        PlayerInterface p = new HumanInterface();
        for (Carta c : carte) p.prendi(null, c);
        for (int i = 0; i < fenvitec; i++) p.fenvitec();
        return p;
    }

    static int[] punti(PlayerInterface human, PlayerInterface cpu, int totHuman, int totCpu) {
        SpoglioDialog d = new SpoglioDialog(null, true);
        d.setPlayer(human, cpu, totHuman, totCpu);
        d.dispose();
        return new int[] {d.getTotale(0), d.getTotale(1)};
    }

    @Test
    public void ogniCategoria() {
        // human: coins 3, settebello, one fenvitec; cpu: more cards, higher settanta (63 to 21)
        PlayerInterface h = giocatore(1, new Carta(0, 7), new Carta(0, 1), new Carta(0, 2));
        PlayerInterface c = giocatore(0, new Carta(1, 7), new Carta(2, 7), new Carta(3, 7), new Carta(1, 1));
        assertArrayEquals(new int[] {4 + 3, 6 + 2}, punti(h, c, 4, 6));
        assertArrayEquals(new int[] {2, 3}, punti(c, h, 0, 0));
    }

    @Test
    public void pariNonDaPunto() {
        // two cards each, no coins, no settebello, settanta 39 each, one fenvitec each
        PlayerInterface h = giocatore(1, new Carta(1, 7), new Carta(2, 6));
        PlayerInterface c = giocatore(1, new Carta(2, 7), new Carta(1, 6));
        assertArrayEquals(new int[] {5 + 1, 3 + 1}, punti(h, c, 5, 3));
    }
}

package it.landarel.fenvitec.cpp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The rules the game rests on: captures on the table, the deck, the count of a pile, the CPU
 * players' choices that do not depend on chance, and the console player.
 */
public class RegoleTest {

    static Campo campo(Carta... carte) {
        Campo c = new Campo();
        for (Carta k : carte) c.poggia(k);
        return c;
    }

    static Prese carte(Carta... carte) {
        Prese p = new Prese();
        for (Carta k : carte) p.aggiungi(k);
        return p;
    }

    @Test
    public void combinazioni() {
        // an equal card is taken before any sum, each equal card being a capture of its own
        Campo t = campo(new Carta(0, 2), new Carta(1, 3), new Carta(2, 5), new Carta(3, 5));
        Prese[] p = new Prese[10];
        assertEquals(2, t.combinazioni(new Carta(1, 5), p, 0));
        assertTrue(p[0].dim() == 1 && p[0].contiene(new Carta(2, 5)));
        assertTrue(p[1].dim() == 1 && p[1].contiene(new Carta(3, 5)));

        // with no equal card, every set of cards summing to the value
        t = campo(new Carta(0, 1), new Carta(1, 2), new Carta(2, 3), new Carta(3, 4));
        p = new Prese[10];
        assertEquals(2, t.combinazioni(new Carta(0, 5), p, 0));
        assertTrue(p[0].dim() == 2 && p[0].contiene(new Carta(0, 1)) && p[0].contiene(new Carta(3, 4)));
        assertTrue(p[1].dim() == 2 && p[1].contiene(new Carta(1, 2)) && p[1].contiene(new Carta(2, 3)));
        assertEquals(2, t.combinazioni(new Carta(0, 5), null, 0));
        assertEquals(1, t.combinazioni(new Carta(0, 9), null, 0));

        // none
        p = new Prese[10];
        assertEquals(0, campo(new Carta(0, 6), new Carta(1, 8)).combinazioni(new Carta(2, 5), p, 0));
        assertNull(p[0]);

        // taking a capture leaves the rest in order
        t.rimuovi(carte(new Carta(1, 2), new Carta(2, 3)));
        assertEquals(2, t.dim());
        assertTrue(t.leggi(0).equal(new Carta(0, 1)) && t.leggi(1).equal(new Carta(3, 4)));
    }

    @Test
    public void mazzoDiQuarantaEMischiato() {
        Mazzo m = new Mazzo();
        for (int s = 0; s < 4; s++)
            for (int v = 1; v <= 10; v++) assertEquals(s * 10 + v, m.inserisci(new Carta(s, v)));
        assertEquals(-1, m.inserisci(new Carta(0, 1)));
        assertEquals(40, m.dim());

        m.mischia(5000);
        m.resetta();
        Set<Integer> viste = new HashSet<>();
        int n = 0;
        boolean cambiato = false;
        while (!m.is_end()) {
            Carta c = m.preleva();
            viste.add(c.getSeme() * 10 + c.getValore());
            cambiato |= c.getSeme() * 10 + c.getValore() != n + 1;
            n++;
        }
        assertEquals(40, n);
        assertEquals(40, viste.size());
        assertTrue(cambiato);

        // the positions drawn are even: the two ends as often as the middle
        int[] volte = new int[3];
        for (int i = 0; i < 30000; i++) volte[Utility.random(3)]++;
        for (int v : volte) assertTrue(v > 9000 && v < 11000);
    }

    @Test
    public void spoglia() {
        HumanInterface h = new HumanInterface();
        h.prendi(null, carte(new Carta(0, 1), new Carta(0, 7), new Carta(1, 6), new Carta(1, 7)));
        h.prendi(null, new Carta(2, 3));
        Risultato r = h.spoglia();
        assertEquals(5, r.get_lunga());
        assertEquals(2, r.get_denara());
        assertTrue(r.is_settebello());
        assertEquals(21 + 21 + 13, r.get_settanta());
        Carta[] s = new Carta[4];
        r.get_csettanta(s);
        assertTrue(s[0].equal(new Carta(0, 7)) && s[1].equal(new Carta(1, 7)) && s[2].equal(new Carta(2, 3)));
        assertNull(s[3]);
    }

    @Test
    public void cpuBassaLanciaIlSetteCheFaPresaSettebelloPrima() {
        IaInterface ia = new IaInterface();
        ia.ricevi_carte(carte(new Carta(1, 7), new Carta(0, 7), new Carta(2, 2)));
        Carta c = ia.lancia_carta(campo(new Carta(3, 7), new Carta(1, 2)));
        assertTrue(c.equal(new Carta(0, 7)));
        // without a seven that takes, the highest card that takes
        ia.ricevi_carte(carte(new Carta(1, 2), new Carta(0, 9), new Carta(2, 4)));
        assertTrue(ia.lancia_carta(campo(new Carta(3, 2), new Carta(1, 4))).equal(new Carta(2, 4)));
        // of two captures, the one with the settebello
        Prese[] p = {carte(new Carta(1, 3), new Carta(2, 4)), carte(new Carta(0, 7))};
        assertSame(p[1], ia.scegli_presa(null, p, 2));
    }

    @Test
    public void cpuMediaPreferisceLaFenvitec() {
        // the 2 of coins takes two cards with a coin, the 3 clears the table
        Ia2Interface ia = new Ia2Interface();
        ia.ricevi_carte(carte(new Carta(0, 2), new Carta(3, 3), new Carta(1, 10)));
        assertTrue(ia.lancia_carta(campo(new Carta(1, 1), new Carta(2, 2))).equal(new Carta(3, 3)));
    }

    @Test
    public void giocatoreDaConsole() {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream stampa = new ByteArrayOutputStream();
        try {
            // 5 is out of range and 0 is asked again once thrown
            System.setIn(new ByteArrayInputStream("5\n0\n0\n2\n".getBytes()));
            System.setOut(new PrintStream(stampa));
            HumanInterface h = new HumanInterface();
            InterfacciaConsole console = new InterfacciaConsole();
            h.assegna_interfaccia(console);
            h.ricevi_carte(carte(new Carta(0, 1), new Carta(1, 2), new Carta(2, 3)));
            Campo t = campo(new Carta(3, 4));
            assertTrue(h.lancia_carta(t).equal(new Carta(0, 1)));
            assertTrue(h.lancia_carta(t).equal(new Carta(2, 3)));
            assertTrue(stampa.toString().contains("Scelta 0 : gia' lanciata!"));

            Prese[] p = {carte(new Carta(3, 4)), carte(new Carta(1, 1), new Carta(1, 3))};
            assertSame(p[0], h.scegli_presa(t, p, 2));
            assertNull(h.scegli_presa(t, p, 0));

            console.visualizza_campo(t);
            assertTrue(stampa.toString().contains(" S:3 - V:4"));
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
    }
}

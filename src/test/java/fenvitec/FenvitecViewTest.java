/*
 * Drives the real game window end to end: FenvitecApp is launched once, and each test then finds
 * components by name, clicks them or fires mouse and key events on the event thread, and checks
 * the view's fields. Before each test a fresh game is started against the low-difficulty CPU, with
 * pause on and the human throwing first. Helpers can place chosen cards on the table and in both
 * hands, leave a CPU capture waiting for Ok, play a whole round until the score dialog appears,
 * and poll for windows with a timeout. Every read or change of Swing state goes through edt, so
 * the tests and the game never touch components from two threads at once.
 */
package fenvitec;

import static org.junit.Assert.*;

import it.landarel.fenvitec.cpp.Carta;
import it.landarel.fenvitec.cpp.Ia2Interface;
import it.landarel.fenvitec.cpp.IaInterface;
import it.landarel.fenvitec.cpp.Prese;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the game window, through FenvitecApp as main launches it. Clicks go through the
 * listeners initComponents registers; the table and hands are set by hand where a job needs
 * given cards.
 */
public class FenvitecViewTest {

    /**
     * The same view and frame are shared by every test, because the application is launched only
     * once for the class; each test therefore inherits whatever the previous test left behind,
     * apart from what nuovaPartita resets.
     */
    static FenvitecView view;
    static JFrame frame;

    @BeforeClass
    public static void avvia() throws Exception {
        // main launches the Swing application framework, which builds the main frame and its view.
        FenvitecApp.main(new String[0]);
        // launch queues the start on the event thread; this waits until it has run
        SwingUtilities.invokeAndWait(() -> { });
        frame = FenvitecApp.getApplication().getMainFrame();
        view = (FenvitecView) FenvitecApp.getApplication().getMainView();
    }

    /**
     * Low difficulty and pause are selected before New game is clicked. Every test therefore
     * starts against IaInterface, and a CPU capture waits for Ok. This also undoes a pause that an
     * earlier test switched off.
     */
    @Before
    public void nuovaPartita() throws Exception {
        edt(() -> {
            // Set explicitly because a finished round hands the first turn to the other player,
            // and the next test must open with the human to throw.
            view.inizia_human = true;
            ((AbstractButton) trova(frame, "jDiffBassa")).setSelected(true);
            ((AbstractButton) trova(frame, "jPausa")).setSelected(true);
            ((AbstractButton) trova(frame, "nuovaPartita")).doClick();
            return null;
        });
    }

    @Test
    public void avvioConMenu() throws Exception {
        assertTrue(frame.isShowing());
        assertEquals("Fenvitec", frame.getTitle());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Nuova partita", testo("nuovaPartita"));
        assertEquals("Exit", testo("exitMenuItem"));
        assertEquals("Opzioni", frame.getJMenuBar().getMenu(1).getText());
        assertEquals("Help", frame.getJMenuBar().getMenu(2).getText());
        assertEquals("About", testo("aboutMenuItem"));
        JMenu difficolta = (JMenu) trova(frame, "difficoltaMenu");
        // Of the difficulty items, only the first two are enabled; the third and fourth must stay
        // disabled.
        assertTrue(difficolta.getItem(0).isEnabled() && difficolta.getItem(1).isEnabled());
        assertFalse(difficolta.getItem(2).isEnabled() || difficolta.getItem(3).isEnabled());
    }

    @Test
    public void nuovaPartitaDaCarte() throws Exception {
        assertTrue(view.pP2 instanceof IaInterface);
        // A fresh deal has all 40 cards counted in the deck, 4 on the table and 3 in each hand.
        assertEquals(40, view.mz.get_totale());
        assertEquals(4, view.terra.dim());
        assertEquals(3, inMano(view.pP1));
        assertEquals(3, inMano(view.pP2));
        assertEquals("Mano: 1", ((JLabel) trova(frame, "jLabelMano")).getText());

        // a new game while the CPU's capture waits for Ok: Ok no longer takes it
        presaCpuInAttesa();
        edt(() -> {
            ((AbstractButton) trova(frame, "jDiffMedia")).setSelected(true);
            ((AbstractButton) trova(frame, "nuovaPartita")).doClick();
            ((AbstractButton) trova(frame, "ok")).doClick();
            return null;
        });
        // The medium choice took effect with the new game, and the CPU's pile is empty, which
        // shows that the stale Ok did not apply the old capture.
        assertTrue(view.pP2 instanceof Ia2Interface);
        assertEquals(0, view.pP2.restituisci_mazzo().dim());
        assertFalse(trova(frame, "ok").isVisible());

        // nor does the old capture's pause timer take the new game's capture, that waits for Ok
        premi(frame, "jPausa");
        presaCpuInAttesa();
        premi(frame, "jPausa");
        premi(frame, "nuovaPartita");
        presaCpuInAttesa();
        Thread.sleep(1500);
        assertNotNull(view.lanciataP2);
    }

    @Test
    public void lancioSenzaPresaPoiCpu() throws Exception {
        prepara(new Carta[] {new Carta(1, 1)},
                new Carta[] {new Carta(0, 10), new Carta(1, 9), new Carta(2, 8)},
                new Carta[] {new Carta(3, 4), new Carta(3, 5), new Carta(3, 6)});
        // The human's 10 takes nothing from a table holding only a 1, and the CPU's 4, 5 and 6
        // cannot take from 1 and 10 either. So 1 + 2 = 3 cards lie on the table, each hand has 2,
        // no CPU capture is pending, and the human's next card is enabled again.
        clicca("0");
        assertEquals(3, view.terra.dim());
        assertEquals(2, inMano(view.pP1));
        assertEquals(2, inMano(view.pP2));
        assertNull(view.lanciataP2);
        assertTrue(trova(frame.getContentPane(), "1").isEnabled());
    }

    @Test
    public void presaConScelta() throws Exception {
        // a thrown 5 can take 1+4 or 2+3: arrows mark the first, Next and the keys step, Ok takes
        prepara(new Carta[] {new Carta(1, 1), new Carta(1, 2), new Carta(2, 3), new Carta(2, 4)},
                new Carta[] {new Carta(0, 5), new Carta(1, 9), new Carta(2, 8)},
                new Carta[] {new Carta(3, 10), new Carta(3, 9), new Carta(3, 8)});
        clicca("0");
        assertEquals(2, view.nPrese);
        assertTrue(trova(frame, "ok").isVisible());
        // Table indices 0 to 3 hold 1, 2, 3 and 4, so the first capture, 1+4, shows arrows over
        // indices 0 and 3; after Next, the capture 2+3 shows arrows over 1 and 2.
        assertTrue(frecciaSu(0) && !frecciaSu(1) && !frecciaSu(2) && frecciaSu(3));
        premi(frame, "next");
        assertTrue(!frecciaSu(0) && frecciaSu(1) && frecciaSu(2) && !frecciaSu(3));
        // With two captures the arrow keys wrap: right from capture 1 goes to 0, and left goes
        // back to 1.
        tasto(KeyEvent.VK_RIGHT);
        assertEquals(0, view.currPresa);
        tasto(KeyEvent.VK_LEFT);
        assertEquals(1, view.currPresa);
        premi(frame, "ok");
        // Ok takes 2+3 with the thrown 5, so the pile holds 3 cards; the 1 and 4 stay on the
        // table, which is why no fenvitec is scored.
        assertEquals(3, view.pP1.restituisci_mazzo().dim());
        assertFalse(trova(frame, "ok").isVisible() && view.lanciataP1 != null);
        assertEquals(0, view.pP1.get_fenvitec());
    }

    @Test
    public void fenvitec() throws Exception {
        prepara(new Carta[] {new Carta(1, 4)},
                new Carta[] {new Carta(0, 4), new Carta(1, 9), new Carta(2, 8)},
                new Carta[] {new Carta(3, 10), new Carta(3, 9), new Carta(3, 8)});
        // A 4 taking the only card on the table clears it, which scores a fenvitec; the status
        // label, the counter, the first marker and the pile image all show it.
        clicca("0");
        premi(frame, "ok");
        assertEquals("Fenvitec!", ((JLabel) trova(frame, "statusMessageLabel")).getText());
        assertEquals(1, view.pP1.get_fenvitec());
        assertTrue(trova(frame, "jFenvitecP1_1").isVisible());
        assertTrue(trova(frame, "jMazzoP1").isVisible());
    }

    @Test
    public void presaCpuAttendeOkConPausa() throws Exception {
        presaCpuInAttesa();
        // With pause on, the CPU's capture is still pending after 1.5 seconds.
        Thread.sleep(1500);
        assertNotNull(view.lanciataP2);
        // a grey card of the human is not thrown while the CPU's capture waits
        clicca("1");
        assertEquals(2, inMano(view.pP1));
        premi(frame, "ok");
        // Ok gives the CPU its 3 and the table's 3, so its pile holds 2 cards.
        assertEquals(2, view.pP2.restituisci_mazzo().dim());

        // With pause now off, the capture completes without Ok. The loop polls for up to 5 seconds
        // instead of sleeping a fixed time, and the pile grows by 2 more to 4.
        premi(frame, "jPausa");
        presaCpuInAttesa();
        long fine = System.currentTimeMillis() + 5000;
        while (view.lanciataP2 != null && System.currentTimeMillis() < fine) Thread.sleep(50);
        assertNull(view.lanciataP2);
        assertEquals(4, view.pP2.restituisci_mazzo().dim());
    }

    /**
     * A whole round is played to the score; after it the next round is dealt with the other
     * player starting and the totals carried; a second round with the human far ahead ends the
     * match.
     */
    @Test
    public void manoFinoAlloSpoglioPoiVittoria() throws Exception {
        SpoglioDialog dialog = giocaFinoAlloSpoglio();
        // After a full round, all 40 cards are in the two piles and none are left on the table.
        assertEquals(40, view.pP1.restituisci_mazzo().dim() + view.pP2.restituisci_mazzo().dim());
        assertEquals(0, view.terra.dim());
        int totH = dialog.getTotale(0), totC = dialog.getTotale(1);
        assertTrue(totH + totC > 0);
        chiudi(dialog);
        assertEquals(totH, view.tot_h);
        assertEquals(totC, view.tot_c);
        // The next round starts with the CPU, which has already thrown, so its hand holds 2 cards.
        assertFalse(view.inizia_human);
        assertEquals("Mano: 1", ((JLabel) trova(frame, "jLabelMano")).getText());
        assertEquals(2, inMano(view.pP2));

        // A human total of 30 before the second round is expected to reach the winning score, so
        // the result dialog titled Human appears.
        edt(() -> { view.tot_h = 30; return null; });
        chiudi(giocaFinoAlloSpoglio());
        JDialog box = finestra(JDialog.class, "Human");
        JOptionPane op = (JOptionPane) box.getContentPane().getComponent(0);
        assertEquals("Vince Human", op.getMessage());
        // Setting the value on the option pane closes its dialog, as pressing its OK button would.
        // The sleep then lets the game reset the players, and no score dialog must remain showing.
        edt(() -> { op.setValue(JOptionPane.OK_OPTION); return null; });
        Thread.sleep(1500);
        assertTrue(view.pP1.is_vuoto() && view.pP2.is_vuoto());
        assertNull(finestra(SpoglioDialog.class, null, 0));
    }

    @Test
    public void aboutSiApreESiChiude() throws Exception {
        premi(frame, "aboutMenuItem");
        FenvitecAboutBox box = finestra(FenvitecAboutBox.class, null);
        assertEquals(frame, box.getOwner());
        assertNotNull(trovaTesto(box, "Versione: 1.0"));
        premi(box, "chiudi");
        assertFalse(box.isShowing());
        premi(frame, "aboutMenuItem");
        assertSame(box, finestra(FenvitecAboutBox.class, null));
        premi(box, "chiudi");
    }

    @Test
    public void exitChiedeDiUscire() throws Exception {
        AtomicReference<EventObject> chiesto = new AtomicReference<>();
        // The listener vetoes the exit, so the menu item cannot stop the JVM running the tests;
        // the recorded event proves an exit was requested. The finally block removes it, so later
        // exits are not blocked.
        Application.ExitListener blocca = new Application.ExitListener() {
            public boolean canExit(EventObject e) { chiesto.set(e); return false; }
            public void willExit(EventObject e) { }
        };
        view.getApplication().addExitListener(blocca);
        try {
            premi(frame, "exitMenuItem");
            assertNotNull(chiesto.get());
        } finally {
            view.getApplication().removeExitListener(blocca);
        }
    }

    // --- helpers

    static <T> T edt(Callable<T> c) throws Exception {
        // The result and any exception are carried out of the event thread in these references.
        // Checked and runtime exceptions are rethrown on the test thread as they are, while errors
        // such as failed assertions reach the caller wrapped by invokeAndWait.
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(c.call()); } catch (Exception ex) { e.set(ex); }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    static Component trova(Container c, String nome) {
        // This is a depth-first search by component name that returns the first match. A JMenu
        // keeps its items in a popup rather than among its children, so getMenuComponents is
        // searched instead; without it, no menu item could be found.
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (nome.equals(k.getName())) return k;
            if (k instanceof Container) {
                Component t = trova((Container) k, nome);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Component trovaTesto(Container c, String testo) {
        for (Component k : c.getComponents()) {
            // Only a JLabel whose text equals the given string exactly counts as a match.
            if (k instanceof JLabel && testo.equals(((JLabel) k).getText())) return k;
            if (k instanceof Container) {
                Component t = trovaTesto((Container) k, testo);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String testo(String nome) {
        return ((AbstractButton) trova(frame, nome)).getText();
    }

    static int inMano(it.landarel.fenvitec.cpp.PlayerInterface p) {
        Carta[] m = new Carta[3];
        boolean[] d = new boolean[3];
        // vedi_carte fills the three hand slots and their flags; the flags that are set are the
        // cards counted as still in hand.
        p.vedi_carte(m, d);
        int n = 0;
        for (boolean b : d) if (b) n++;
        return n;
    }

    /** Gives the table and both hands, the human to throw. */
    static void prepara(Carta[] tavolo, Carta[] human, Carta[] cpu) throws Exception {
        edt(() -> {
            // The table is emptied and refilled, and both hands are replaced. Both players' piles
            // are left as they are, so tests can measure pile growth from here.
            view.terra.ripulisci();
            for (Carta c : tavolo) view.terra.poggia(c);
            view.pP1.ricevi_carte(mano(human));
            view.pP2.ricevi_carte(mano(cpu));
            // Redrawing is needed, because the clicks that follow act on the labels, not on the
            // model.
            view.disegna_campo();
            view.disegna_human();
            return null;
        });
    }

    static Prese mano(Carta[] carte) {
        Prese p = new Prese();
        for (Carta c : carte) p.aggiungi(c);
        return p;
    }

    /** The human throws a 9 on a 3, and the CPU's 3 takes it: the capture waits for Ok. */
    static void presaCpuInAttesa() throws Exception {
        // None of the human's 9s can take the lone 3, while the CPU's 3 equals it, so after the
        // throw the CPU's capture is left pending.
        prepara(new Carta[] {new Carta(1, 3)},
                new Carta[] {new Carta(0, 9), new Carta(1, 9), new Carta(2, 9)},
                new Carta[] {new Carta(3, 3), new Carta(2, 1), new Carta(3, 2)});
        clicca("0");
        assertNotNull(view.lanciataP2);
    }

    static void premi(Container dove, String nome) throws Exception {
        edt(() -> { ((AbstractButton) trova(dove, nome)).doClick(); return null; });
    }

    /** Clicks the human's card label with the given name, as the mouse does. */
    static void clicca(String nome) throws Exception {
        edt(() -> {
            // The search is limited to jP1Panel, so the names 0 to 2 resolve to the human's card
            // labels.
            Component l = trova((Container) trova(frame, "jP1Panel"), nome);
            // A left click with a count of 1 at point (5, 5) is sent straight to the label, so its
            // mouse listener runs just as it would for a real click.
            l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    static void tasto(int codice) throws Exception {
        edt(() -> {
            Component b = trova(frame, "ok");
            // The key press is sent to the Ok button, the component whose key handling the
            // arrow-key test checks.
            b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    codice, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /** Whether the arrow over table index i shows (jCampo fills column by column). */
    static boolean frecciaSu(int i) throws Exception {
        // Index i maps to nomi[i], so only table indices 0 to 5 can be checked.
        String[] nomi = {"jF01", "jF07", "jF02", "jF08", "jF03", "jF09"};
        return edt(() -> trova(frame, nomi[i]).isVisible());
    }

    /** Plays the human's cards and presses Ok on every capture until the score dialog shows. */
    static SpoglioDialog giocaFinoAlloSpoglio() throws Exception {
        // Each pass returns the score dialog if it is showing, presses Ok if any capture is
        // pending, or else throws the first visible, enabled card. The 20 ms sleep lets the CPU
        // and the timers run, and 60 seconds caps the whole round.
        long fine = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < fine) {
            SpoglioDialog d = finestra(SpoglioDialog.class, null, 0);
            if (d != null) return d;
            edt(() -> {
                if (view.lanciataP1 != null || view.lanciataP2 != null) {
                    ((AbstractButton) trova(frame, "ok")).doClick();
                } else {
                    for (String n : new String[] {"0", "1", "2"}) {
                        Component l = trova((Container) trova(frame, "jP1Panel"), n);
                        if (l.isVisible() && l.isEnabled()) {
                            l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED,
                                    System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                            break;
                        }
                    }
                }
                return null;
            });
            Thread.sleep(20);
        }
        fail("no score dialog");
        // fail throws, so this line is never reached; it exists only because the method must
        // return a value.
        return null;
    }

    static void chiudi(SpoglioDialog d) throws Exception {
        premi(d, "chiudi");
        // This empty call waits until the events queued by closing the dialog have run, so the
        // next round's state is in place before the caller asserts.
        edt(() -> null);
    }

    static <T extends Window> T finestra(Class<T> tipo, String titolo) throws Exception {
        T w = finestra(tipo, titolo, 3000);
        assertNotNull("no window " + tipo.getSimpleName(), w);
        return w;
    }

    static <T extends Window> T finestra(Class<T> tipo, String titolo, long attesa) throws Exception {
        long fine = System.currentTimeMillis() + attesa;
        do {
            T w = edt(() -> {
                for (Window k : Window.getWindows()) {
                    if (tipo.isInstance(k) && k.isShowing()
                            && (titolo == null || titolo.equals(((JDialog) k).getTitle()))) {
                        return tipo.cast(k);
                    }
                }
                return null;
            });
            // The do-while checks at least once, so a wait of 0 is a single look that returns null
            // when no window is found.
            if (w != null) return w;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < fine);
        return null;
    }
}

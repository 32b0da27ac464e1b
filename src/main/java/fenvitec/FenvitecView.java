/*
 * Runs a two-player card game between a human and a computer player in a Swing window built on the
 * application framework's FrameView. Play is a chain of Do_ methods: each step sets stato and
 * calls the next one directly. A step that must wait for a card click, the Ok button, pausaTimer
 * or the one-second table-sweep timer sets stato to pausa and returns, so play resumes from a
 * Swing event handler. Captures found by Campo.combinazioni are shown with arrows over the table,
 * and prendo commits the selected one. When the deck runs out, the leftover table goes to the last
 * capturer, totals are read from SpoglioDialog, and play either ends or starts a new deal.
 */
package fenvitec;

import it.landarel.fenvitec.cpp.Campo;
import it.landarel.fenvitec.cpp.Carta;
import it.landarel.fenvitec.cpp.HumanInterface;
import it.landarel.fenvitec.cpp.Ia2Interface;
import it.landarel.fenvitec.cpp.IaInterface;
import it.landarel.fenvitec.cpp.Mazzo;
import it.landarel.fenvitec.cpp.PlayerInterface;
import it.landarel.fenvitec.cpp.Prese;
import it.landarel.fenvitec.cpp.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * Game state lives in the protected fields below, and the Swing labels only mirror it. Every
 * redraw rereads terra, the players and the fenvitec counters instead of tracking changes.
 */
public class FenvitecView extends FrameView {
    /**
     * Step codes held in stato. The Do_ methods compare stato against these to pick the next call,
     * and pausa stops the chain until an event handler restarts it. Only their distinctness
     * matters, not their numeric values.
     */
    private int crea_mazzo = 0;
    private int mischio = crea_mazzo + 1;
    private int attiva_human = mischio + 1;
    private int aspetto_human = attiva_human + 1;
    private int aspetto_cpu = aspetto_human + 1;
    private int metti_terra = 59;
    private int dai_carte = 60;
    private int testacroce = 90;
    private int spoglio = 100;
    private int reset = 110;
    private int finish = 500;
    private int pausa = 999;
    private int end = 9999;
    /**
     * Index 0-2 of the hand label the human last clicked, or -1 when no click is pending.
     * get_human consumes it so each click is used once.
     */
    protected int hum;
    /**
     * Set once Do_aspetto_human has drawn the hand for the current turn; disattiva_human clears
     * it, so the next Do_aspetto_human call redraws and re-enables the human's cards.
     */
    protected boolean stato_human;
    /**
     * Decides who receives the first three cards and plays first in each deal; Do_dai_carte flips
     * it when the deck runs out, so the other side starts the next round.
     */
    protected boolean inizia_human;
    /**
     * Who made the most recent capture, set in prendo; Do_spoglio gives the cards left on the
     * table to that player.
     */
    protected boolean last_human;
    protected int stato;
    protected int iterazione;
    protected Mazzo mz;
    /**
     * Cards lying on the table; position i in terra is drawn in campo[i], with its arrow in
     * frecce[i].
     */
    protected Campo terra = new Campo();
    protected Campo terra_last;
    /**
     * Running match totals returned by SpoglioDialog after each round; a player wins once ahead
     * with at least 11.
     */
    protected int tot_h;
    protected int tot_c;
    protected PlayerInterface pP1;
    protected PlayerInterface pP2;
    /**
     * Candidate captures for the card waiting in lanciataP1 or lanciataP2, how many there are, and
     * which one is selected; currPresa stays within 0..nPrese-1 through the wraparound in the prev
     * and next handlers.
     */
    protected Prese[] prese;
    protected int nPrese;
    protected int currPresa;
    /**
     * Non-null only while a capture by that player waits to be committed; the button handlers use
     * this to tell whose capture is pending, and prendo and a new game reset both to null.
     */
    protected Carta lanciataP1;
    protected Carta lanciataP2;
    /**
     * Ring buffers of the last six cards thrown to make a fenvitec. Slot = count % 6.
     */
    protected Carta[] lastScopeP1 = new Carta[6];
    protected Carta[] lastScopeP2 = new Carta[6];
    /**
     * Full fenvitec counts per player. They can exceed six even though only six cards are kept in
     * the ring buffers.
     */
    protected int scopeP1 = 0;
    protected int scopeP2 = 0;
    /**
     * Number of deals in the current round, shown in jLabelMano and reset to zero by a new game or
     * a new round.
     */
    protected int mano = 0;
    /**
     * Index of the next computer hand back to hide when the computer throws; it counts 2, 1, 0 and
     * then wraps back to 2.
     */
    protected int cancello = 2;
    private JButton jButtonNext;
    private JButton jButtonOk;
    private JButton jButtonPrev;
    private JLabel jC01;
    private JLabel jC02;
    private JLabel jC03;
    private JLabel jC04;
    private JLabel jC05;
    private JLabel jC06;
    private JLabel jC07;
    private JLabel jC08;
    private JLabel jC09;
    private JLabel jC10;
    private JLabel jC11;
    private JLabel jC12;
    private JPanel jCampo;
    private JPanel jCampoTransparente;
    private JRadioButtonMenuItem jDiffAlta;
    private JRadioButtonMenuItem jDiffBassa;
    private JRadioButtonMenuItem jDiffMandrake;
    private JRadioButtonMenuItem jDiffMedia;
    private JLabel jF01;
    private JLabel jF02;
    private JLabel jF03;
    private JLabel jF04;
    private JLabel jF05;
    private JLabel jF06;
    private JLabel jF07;
    private JLabel jF08;
    private JLabel jF09;
    private JLabel jF10;
    private JLabel jF11;
    private JLabel jF12;
    private JLabel jLabelMano;
    private JLabel jLabelFenvitec;
    private JLabel jMazzoP1;
    private JLabel jMazzoP2;
    private JMenu difficoltaMenu;
    private JPanel jP1Panel;
    private JLabel jP1_1;
    private JLabel jP1_2;
    private JLabel jP1_3;
    private JPanel jP2Panel;
    private JLabel jP2_1;
    private JLabel jP2_2;
    private JLabel jP2_3;
    private JCheckBoxMenuItem jPausa;
    private JLabel jFenvitecP1_1;
    private JLabel jFenvitecP1_2;
    private JLabel jFenvitecP1_3;
    private JLabel jFenvitecP1_4;
    private JLabel jFenvitecP1_5;
    private JLabel jFenvitecP1_6;
    private JLabel jFenvitecP2_1;
    private JLabel jFenvitecP2_2;
    private JLabel jFenvitecP2_3;
    private JLabel jFenvitecP2_4;
    private JLabel jFenvitecP2_5;
    private JLabel jFenvitecP2_6;
    private JLabel jScopeP1;
    private JLabel jScopeP2;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JMenuItem nuovaPartita;
    private JMenu opzioniMenu;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;

    /**
     * Click handler shared by the three human hand labels. It turns the clicked label into a card
     * index and runs the human's turn.
     */
    private void jP1MouseClicked(java.awt.event.MouseEvent evt) {
        JLabel curr = (JLabel) evt.getSource();
        // A disabled JLabel still gets mouse clicks: out of the human's turn the click is ignored.
        if (!curr.isEnabled()) return;
        // The labels are named "0", "1" and "2" in initComponents, so the name parses straight to
        // the slot index used by vedi_carte and lancia_carta.
        hum = Integer.parseInt(curr.getName());
        Do_aspetto_human();
    }

    /**
     * Handles prev, next and Ok for whichever capture is pending. Buttons are told apart by their
     * component names, and a pending human capture is checked before the computer's.
     */
    private void jButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JButton curr = (JButton) evt.getSource();
        PlayerInterface currInt = null;
        Carta lanciata = null;
        int giocatore = 0;
        int newStato = -1;
        if (lanciataP1 != null) {
            currInt = pP1;
            lanciata = lanciataP1;
            // After the human's capture is committed the computer plays, and after the computer's
            // the human plays again, so newStato is the other side's waiting step.
            newStato = aspetto_cpu;
            giocatore = 1;
        } else if (lanciataP2 != null) {
            currInt = pP2;
            lanciata = lanciataP2;
            newStato = aspetto_human;
            giocatore = 2;
        } else {
            return;
        }
        if (curr.getName().equals("prev")) {
            // Steps back with wraparound. With nPrese 3 the order from 0 is 2, 1, 0. A computer
            // capture always has nPrese 1, so prev and next leave it at 0.
            currPresa = currPresa == 0 ? nPrese - 1 : currPresa - 1;
            attivaScelta();
            // The focus request comes after attivaScelta, which itself asks for focus on Ok, so
            // the pressed button is the last to ask.
            jButtonPrev.requestFocusInWindow();
        } else if (curr.getName().equals("next")) {
            // Steps forward with wraparound: with nPrese 3, index 2 becomes (2 + 1) % 3 = 0.
            currPresa = (currPresa + 1) % nPrese;
            attivaScelta();
            jButtonNext.requestFocusInWindow();
        } else if (curr.getName().equals("ok")) {
            prendo(currInt, lanciata, newStato, giocatore);
        }
    }

    /**
     * Key handler attached to the main panel and to all three capture buttons. Without a pending
     * capture it does nothing, and keys other than Left and Right are ignored.
     */
    private void jButtonKeyPressed(java.awt.event.KeyEvent evt) {
        int kc = evt.getKeyCode();
        if (lanciataP1 == null && lanciataP2 == null) {
            return;
        }
        // The Left and Right keys step through captures like prev and next.
        if (kc == KeyEvent.VK_LEFT) {
            jButtonPrev.requestFocusInWindow();
            currPresa = currPresa == 0 ? nPrese - 1 : currPresa - 1;
            attivaScelta();
        } else if (kc == KeyEvent.VK_RIGHT) {
            jButtonNext.requestFocusInWindow();
            currPresa = (currPresa + 1) % nPrese;
            attivaScelta();
        }
    }

    /**
     * Starts a new game. It builds both players, hides fenvitec cards and piles, zeroes scores and
     * counters, and then runs the chain from building the deck onward.
     */
    private void nuovaPartitaActionPerformed(java.awt.event.ActionEvent evt) {
        jLabelFenvitec.setVisible(false);
        pP1 = new HumanInterface();
        // Maps the selected difficulty item to 0-3 in menu order; selections 2 and 3 fall to the
        // default branch, which builds an IaInterface like selection 0.
        int s = 0;
        if (jDiffMedia.isSelected()) {
            s = 1;
        } else if (jDiffAlta.isSelected()) {
            s = 2;
        } else if (jDiffMandrake.isSelected()) {
            s = 3;
        }
        System.out.println(s);
        switch (s) {
            case 0:
                pP2 = new IaInterface();
                break;
            case 1:
                pP2 = new Ia2Interface();
                break;
            default:
                pP2 = new IaInterface();
                break;
        }
        // The fenvitec card labels stay hidden until disegna_campo shows the ones the new counts
        // call for.
        for (JLabel jl : labelScopeP1) {
            jl.setVisible(false);
        }
        for (JLabel jl : labelScopeP2) {
            jl.setVisible(false);
        }
        jMazzoP1.setVisible(false);
        jMazzoP2.setVisible(false);
        jScopeP1.setText("");
        jScopeP2.setText("");
        // Table and match totals are cleared here, while mano and the fenvitec counts restart from
        // zero for the first deal.
        terra.ripulisci();
        mano=0;
        tot_h = 0;
        tot_c = 0;
        scopeP2 = 0;
        scopeP1 = 0;
        // A capture still waiting for Ok belongs to the old game: neither Ok nor pausaTimer may take
        // it, or a capture of the new one, and its buttons go.
        lanciataP1 = null;
        lanciataP2 = null;
        pausaTimer.stop();
        jButtonNext.setVisible(false);
        jButtonOk.setVisible(false);
        jButtonPrev.setVisible(false);
        // Runs synchronously through shuffling, laying the table and dealing, and stops at the
        // first step that waits for input.
        Do_crea_mazzo();
    }

    /**
     * Makes the four difficulty items mutually exclusive, so exactly one is selected when a new
     * game reads them.
     */
    private ButtonGroup groupDiff = new ButtonGroup();
    /**
     * Index-addressable views of the hand, table, arrow and fenvitec labels, filled in the
     * constructor once initComponents has created them.
     */
    private JLabel[] p1;
    private JLabel[] p2;
    private JLabel[] campo;
    private JLabel[] frecce;
    private JLabel[] labelScopeP1;
    private JLabel[] labelScopeP2;

    /**
     * Builds the window and the field arrays, then creates the timers. The constructor does not
     * start a game; play begins from the new game menu item.
     */
    public FenvitecView(SingleFrameApplication app) {
        super(app);

        // Must run before the arrays below are filled, because they copy references to the labels
        // this creates.
        initComponents();
        getFrame().setResizable(false);

        CreateVariables();
        getFrame().setTitle("Fenvitec");

        p1 = new JLabel[3];
        p2 = new JLabel[3];
        campo = new JLabel[12];
        frecce = new JLabel[12];

        p1[0] = jP1_1;
        p1[1] = jP1_2;
        p1[2] = jP1_3;
        p2[0] = jP2_1;
        p2[1] = jP2_2;
        p2[2] = jP2_3;
        // The table grid is two rows of six filled row by row, so jC01-jC06 are the top row and
        // jC07-jC12 the bottom. Interleaving them fills the table column by column: index 0 is
        // top-left, 1 is below it, 2 is top of the second column.
        campo[0] = jC01;
        campo[1] = jC07;
        campo[2] = jC02;
        campo[3] = jC08;
        campo[4] = jC03;
        campo[5] = jC09;
        campo[6] = jC04;
        campo[7] = jC10;
        campo[8] = jC05;
        campo[9] = jC11;
        campo[10] = jC06;
        campo[11] = jC12;
        // Same interleaving as campo, so frecce[i] on the transparent overlay sits exactly over
        // campo[i].
        frecce[0] = jF01;
        frecce[1] = jF07;
        frecce[2] = jF02;
        frecce[3] = jF08;
        frecce[4] = jF03;
        frecce[5] = jF09;
        frecce[6] = jF04;
        frecce[7] = jF10;
        frecce[8] = jF05;
        frecce[9] = jF11;
        frecce[10] = jF06;
        frecce[11] = jF12;
        // Index 0 holds the oldest shown fenvitec card; for the human it sits next to the pile and
        // later ones go left, for the computer they go right.
        labelScopeP1 = new JLabel[6];
        labelScopeP1[0] = jFenvitecP1_1;
        labelScopeP1[1] = jFenvitecP1_2;
        labelScopeP1[2] = jFenvitecP1_3;
        labelScopeP1[3] = jFenvitecP1_4;
        labelScopeP1[4] = jFenvitecP1_5;
        labelScopeP1[5] = jFenvitecP1_6;
        labelScopeP2 = new JLabel[6];
        labelScopeP2[0] = jFenvitecP2_1;
        labelScopeP2[1] = jFenvitecP2_2;
        labelScopeP2[2] = jFenvitecP2_3;
        labelScopeP2[3] = jFenvitecP2_4;
        labelScopeP2[4] = jFenvitecP2_5;
        labelScopeP2[5] = jFenvitecP2_6;
        // Capture buttons stay hidden until attivaScelta shows them for a pending capture.
        jButtonNext.setVisible(false);
        jButtonOk.setVisible(false);
        jButtonPrev.setVisible(false);
        // Commits the computer's chosen capture on its own after iaDelay milliseconds when the
        // pause option is off. iaDelay already holds 900 here, because field initializers run
        // before the constructor body.
        pausaTimer = new Timer(iaDelay, new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // By the time the timer fires, Ok may already have committed the capture or a new
                // game may have cleared it; the null check then skips the call.
                if(lanciataP2==null) return;
                prendo(pP2, lanciataP2, aspetto_human,2);
            }
        });
        // One shot per computer capture; Do_aspetto_cpu starts it again for the next one.
        pausaTimer.setRepeats(false);
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // Fires once to clear the status text and hide the fenvitec animation.
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
                jLabelFenvitec.setVisible(false);
                System.gc();
            }
        });
        messageTimer.setRepeats(false);
        // Loads the fifteen frames of the busy animation; busyIconTimer then cycles busyIconIndex
        // modulo the array length, 14 wrapping to 0.
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // Mirrors background task events into the status bar: started shows the busy animation and
        // an indeterminate bar, done restores the idle icon, message sets text and restarts
        // messageTimer, and progress shows a determinate value.
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) evt.getNewValue();
                    statusMessageLabel.setText(text == null ? "" : text);
                    // Restarting rather than starting resets the countdown, so each new message
                    // stays up for the full delay.
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    int value = (Integer) evt.getNewValue();
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
    }

    /**
     * Bound by name to the Help menu item through the framework's action map in initComponents.
     */
    @Action
    public void showAboutBox() {
        // The about box is built once on first use and the same dialog is shown on every later
        // call.
        if (aboutBox == null) {
            JFrame mainFrame = FenvitecApp.getApplication().getMainFrame();
            aboutBox = new FenvitecAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        FenvitecApp.getApplication().show(aboutBox);
    }

    /**
     * Creates every component, fixes its position in the 400-pixel-wide absolute layout, wires
     * listeners and installs the panel, menu bar and status bar into the view.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jLabelFenvitec = new javax.swing.JLabel();
        jP1Panel = new javax.swing.JPanel();
        jP1_1 = new javax.swing.JLabel();
        jP1_2 = new javax.swing.JLabel();
        jP1_3 = new javax.swing.JLabel();
        jP2Panel = new javax.swing.JPanel();
        jP2_1 = new javax.swing.JLabel();
        jP2_2 = new javax.swing.JLabel();
        jP2_3 = new javax.swing.JLabel();
        jCampoTransparente = new javax.swing.JPanel();
        jF01 = new javax.swing.JLabel();
        jF02 = new javax.swing.JLabel();
        jF03 = new javax.swing.JLabel();
        jF04 = new javax.swing.JLabel();
        jF05 = new javax.swing.JLabel();
        jF06 = new javax.swing.JLabel();
        jF07 = new javax.swing.JLabel();
        jF08 = new javax.swing.JLabel();
        jF09 = new javax.swing.JLabel();
        jF10 = new javax.swing.JLabel();
        jF11 = new javax.swing.JLabel();
        jF12 = new javax.swing.JLabel();
        jCampo = new javax.swing.JPanel();
        jC01 = new javax.swing.JLabel();
        jC02 = new javax.swing.JLabel();
        jC03 = new javax.swing.JLabel();
        jC04 = new javax.swing.JLabel();
        jC05 = new javax.swing.JLabel();
        jC06 = new javax.swing.JLabel();
        jC07 = new javax.swing.JLabel();
        jC08 = new javax.swing.JLabel();
        jC09 = new javax.swing.JLabel();
        jC10 = new javax.swing.JLabel();
        jC11 = new javax.swing.JLabel();
        jC12 = new javax.swing.JLabel();
        jButtonPrev = new javax.swing.JButton();
        jButtonOk = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();
        jMazzoP1 = new javax.swing.JLabel();
        jFenvitecP1_1 = new javax.swing.JLabel();
        jFenvitecP1_2 = new javax.swing.JLabel();
        jFenvitecP1_3 = new javax.swing.JLabel();
        jFenvitecP1_4 = new javax.swing.JLabel();
        jFenvitecP1_5 = new javax.swing.JLabel();
        jFenvitecP1_6 = new javax.swing.JLabel();
        jScopeP1 = new javax.swing.JLabel();
        jMazzoP2 = new javax.swing.JLabel();
        jFenvitecP2_1 = new javax.swing.JLabel();
        jFenvitecP2_2 = new javax.swing.JLabel();
        jFenvitecP2_3 = new javax.swing.JLabel();
        jFenvitecP2_4 = new javax.swing.JLabel();
        jFenvitecP2_5 = new javax.swing.JLabel();
        jFenvitecP2_6 = new javax.swing.JLabel();
        jScopeP2 = new javax.swing.JLabel();
        jLabelMano = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        nuovaPartita = new javax.swing.JMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        opzioniMenu = new javax.swing.JMenu();
        difficoltaMenu = new javax.swing.JMenu();
        jDiffBassa = new javax.swing.JRadioButtonMenuItem();
        jDiffMedia = new javax.swing.JRadioButtonMenuItem();
        jDiffAlta = new javax.swing.JRadioButtonMenuItem();
        jDiffMandrake = new javax.swing.JRadioButtonMenuItem();
        jPausa = new javax.swing.JCheckBoxMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(fenvitec.FenvitecApp.class).getContext().getResourceMap(FenvitecView.class);
        mainPanel.setBackground(resourceMap.getColor("mainPanel.background"));
        mainPanel.setMaximumSize(new java.awt.Dimension(400, 530));
        mainPanel.setMinimumSize(new java.awt.Dimension(400, 530));
        mainPanel.setName("mainPanel");
        mainPanel.setPreferredSize(new java.awt.Dimension(400, 540));
        // The panel key listener lets Left and Right cycle captures even when no capture button
        // holds focus.
        mainPanel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButtonKeyPressed(evt);
            }
        });
        // Absolute positions let the table grid and its arrow overlay share the same rectangle.
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelFenvitec.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Napoletane/scoparotante.gif")));
        jLabelFenvitec.setText(resourceMap.getString("jLabelFenvitec.text"));
        jLabelFenvitec.setMaximumSize(new java.awt.Dimension(400, 540));
        jLabelFenvitec.setMinimumSize(new java.awt.Dimension(400, 540));
        jLabelFenvitec.setName("jLabelFenvitec");
        jLabelFenvitec.setPreferredSize(new java.awt.Dimension(400, 540));
        // This label is added first, so it is painted over everything, and it covers the whole
        // 400x540 panel. It is only visible during a fenvitec, until messageTimer hides it.
        mainPanel.add(jLabelFenvitec, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 540));

        jP1Panel.setBackground(resourceMap.getColor("jP1Panel.background"));
        jP1Panel.setName("jP1Panel");
        jP1Panel.setLayout(new java.awt.GridLayout(1, 3, 10, 0));

        jP1_1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Napoletane/XX.png")));
        jP1_1.setText(resourceMap.getString("0.text"));
        // Names "0"-"2" are parsed as hand indexes by jP1MouseClicked; the computer's labels reuse
        // the names but have no mouse listener.
        jP1_1.setName("0");
        jP1_1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jP1MouseClicked(evt);
            }
        });
        jP1Panel.add(jP1_1);

        jP1_2.setIcon(jP1_1.getIcon());
        jP1_2.setName("1");
        jP1_2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jP1MouseClicked(evt);
            }
        });
        jP1Panel.add(jP1_2);

        jP1_3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jP1_3.setIcon(jP1_1.getIcon());
        jP1_3.setName("2");
        jP1_3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jP1MouseClicked(evt);
            }
        });
        jP1Panel.add(jP1_3);

        // Human hand along the bottom at y 410; width -1 uses the panel's preferred width.
        mainPanel.add(jP1Panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 410, -1, 120));

        jP2Panel.setBackground(resourceMap.getColor("jP2Panel.background"));
        jP2Panel.setName("jP2Panel");
        jP2Panel.setLayout(new java.awt.GridLayout(1, 3, 10, 0));

        jP2_1.setIcon(jP1_1.getIcon());
        jP2_1.setText(resourceMap.getString("0.text"));
        jP2_1.setName("0");
        jP2Panel.add(jP2_1);

        jP2_2.setIcon(jP1_1.getIcon());
        jP2_2.setName("1");
        jP2Panel.add(jP2_2);

        jP2_3.setIcon(jP1_1.getIcon());
        jP2_3.setName("2");
        jP2Panel.add(jP2_3);

        // Computer hand across the top; its labels only ever show card backs.
        mainPanel.add(jP2Panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, 110));

        jCampoTransparente.setBackground(resourceMap.getColor("jCampoTransparente.background"));
        jCampoTransparente.setName("jCampoTransparente");
        jCampoTransparente.setOpaque(false);
        // Same 2x6 grid and gaps as jCampo, so each arrow cell lines up with a table card.
        jCampoTransparente.setLayout(new java.awt.GridLayout(2, 6, 10, 5));

        jF01.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Napoletane/freccia2.gif")));
        jF01.setName("jF01");
        jCampoTransparente.add(jF01);

        jF02.setIcon(jF01.getIcon());
        jF02.setName("jF02");
        jCampoTransparente.add(jF02);

        jF03.setIcon(jF01.getIcon());
        jF03.setName("jF03");
        jCampoTransparente.add(jF03);

        jF04.setIcon(jF01.getIcon());
        jF04.setName("jF04");
        jCampoTransparente.add(jF04);

        jF05.setIcon(jF01.getIcon());
        jF05.setName("jF05");
        jCampoTransparente.add(jF05);

        jF06.setIcon(jF01.getIcon());
        jF06.setName("jF06");
        jCampoTransparente.add(jF06);

        jF07.setIcon(jF01.getIcon());
        jF07.setName("jF07");
        jCampoTransparente.add(jF07);

        jF08.setIcon(jF01.getIcon());
        jF08.setName("jF08");
        jCampoTransparente.add(jF08);

        jF09.setIcon(jF01.getIcon());
        jF09.setName("jF09");
        jCampoTransparente.add(jF09);

        jF10.setIcon(jF01.getIcon());
        jF10.setName("jF10");
        jCampoTransparente.add(jF10);

        jF11.setIcon(jF01.getIcon());
        jF11.setName("jF11");
        jCampoTransparente.add(jF11);

        jF12.setIcon(jF01.getIcon());
        jF12.setName("jF12");
        jCampoTransparente.add(jF12);

        // Added before jCampo at the same place and size, so it is painted above the cards and its
        // arrows show over them.
        mainPanel.add(jCampoTransparente, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, 260));

        jCampo.setBackground(resourceMap.getColor("jCampo.background"));
        jCampo.setName("jCampo");
        jCampo.setLayout(new java.awt.GridLayout(2, 6, 10, 5));

        jC01.setIcon(jP1_1.getIcon());
        jC01.setName("jC01");
        jCampo.add(jC01);

        jC02.setIcon(jP1_1.getIcon());
        jC02.setName("jC02");
        jCampo.add(jC02);

        jC03.setIcon(jP1_1.getIcon());
        jC03.setName("jC03");
        jCampo.add(jC03);

        jC04.setIcon(jP1_1.getIcon());
        jC04.setName("jC04");
        jCampo.add(jC04);

        jC05.setIcon(jP1_1.getIcon());
        jC05.setName("jC05");
        jCampo.add(jC05);

        jC06.setIcon(jP1_1.getIcon());
        jC06.setName("jC06");
        jCampo.add(jC06);

        jC07.setIcon(jP1_1.getIcon());
        jC07.setName("jC07");
        jCampo.add(jC07);

        jC08.setIcon(jP1_1.getIcon());
        jC08.setName("jC08");
        jCampo.add(jC08);

        jC09.setIcon(jP1_1.getIcon());
        jC09.setName("jC09");
        jCampo.add(jC09);

        jC10.setIcon(jP1_1.getIcon());
        jC10.setName("jC10");
        jCampo.add(jC10);

        jC11.setIcon(jP1_1.getIcon());
        jC11.setName("jC11");
        jCampo.add(jC11);

        jC12.setIcon(jP1_1.getIcon());
        jC12.setName("jC12");
        jCampo.add(jC12);

        mainPanel.add(jCampo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, 260));

        jButtonPrev.setText(resourceMap.getString("prev.text"));
        // jButtonActionPerformed tells the three buttons apart by these names, prev, ok and next,
        // not by the displayed text.
        jButtonPrev.setName("prev");
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonActionPerformed(evt);
            }
        });
        jButtonPrev.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButtonKeyPressed(evt);
            }
        });
        mainPanel.add(jButtonPrev, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 383, -1, 20));

        jButtonOk.setText(resourceMap.getString("ok.text"));
        jButtonOk.setName("ok");
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonActionPerformed(evt);
            }
        });
        jButtonOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButtonKeyPressed(evt);
            }
        });
        mainPanel.add(jButtonOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 383, -1, 20));

        jButtonNext.setText(resourceMap.getString("next.text"));
        jButtonNext.setName("next");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonActionPerformed(evt);
            }
        });
        jButtonNext.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButtonKeyPressed(evt);
            }
        });
        mainPanel.add(jButtonNext, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 383, -1, 20));

        jMazzoP1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Napoletane/mazzo90.png")));
        jMazzoP1.setText(resourceMap.getString("jMazzoP1.text"));
        jMazzoP1.setName("jMazzoP1");
        // The human's capture pile sits at x 130; the fenvitec cards are placed every 20 pixels
        // leftward from x 110, so they overlap like a fanned stack.
        mainPanel.add(jMazzoP1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 420, -1, -1));

        jFenvitecP1_1.setIcon(jP1_1.getIcon());
        jFenvitecP1_1.setName("jFenvitecP1_1");
        mainPanel.add(jFenvitecP1_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 420, -1, -1));

        jFenvitecP1_2.setIcon(jP1_1.getIcon());
        jFenvitecP1_2.setName("jFenvitecP1_2");
        mainPanel.add(jFenvitecP1_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 420, -1, -1));

        jFenvitecP1_3.setIcon(jP1_1.getIcon());
        jFenvitecP1_3.setName("jFenvitecP1_3");
        mainPanel.add(jFenvitecP1_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 420, -1, -1));

        jFenvitecP1_4.setIcon(jP1_1.getIcon());
        jFenvitecP1_4.setName("jFenvitecP1_4");
        mainPanel.add(jFenvitecP1_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 420, -1, -1));

        jFenvitecP1_5.setIcon(jP1_1.getIcon());
        jFenvitecP1_5.setName("jFenvitecP1_5");
        mainPanel.add(jFenvitecP1_5, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 420, -1, -1));

        jFenvitecP1_6.setIcon(jP1_1.getIcon());
        jFenvitecP1_6.setName("jFenvitecP1_6");
        mainPanel.add(jFenvitecP1_6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 420, -1, -1));

        jScopeP1.setText(resourceMap.getString("jScopeP1.text"));
        jScopeP1.setName("jScopeP1");
        mainPanel.add(jScopeP1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 520, 30, 20));

        jMazzoP2.setIcon(jMazzoP1.getIcon());
        jMazzoP2.setName("jMazzoP2");
        // The computer's pile sits at x 210, and its fenvitec cards step 20 pixels rightward from
        // x 240.
        mainPanel.add(jMazzoP2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, -1, -1));

        jFenvitecP2_1.setIcon(jP1_1.getIcon());
        jFenvitecP2_1.setName("jFenvitecP2_1");
        mainPanel.add(jFenvitecP2_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, -1, -1));

        jFenvitecP2_2.setIcon(jP1_1.getIcon());
        jFenvitecP2_2.setName("jFenvitecP2_2");
        mainPanel.add(jFenvitecP2_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 10, -1, -1));

        jFenvitecP2_3.setIcon(jP1_1.getIcon());
        jFenvitecP2_3.setName("jFenvitecP2_3");
        mainPanel.add(jFenvitecP2_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 10, -1, -1));

        jFenvitecP2_4.setIcon(jP1_1.getIcon());
        jFenvitecP2_4.setName("jFenvitecP2_4");
        mainPanel.add(jFenvitecP2_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 10, -1, -1));

        jFenvitecP2_5.setIcon(jP1_1.getIcon());
        jFenvitecP2_5.setName("jFenvitecP2_5");
        mainPanel.add(jFenvitecP2_5, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, -1, -1));

        jFenvitecP2_6.setIcon(jP1_1.getIcon());
        jFenvitecP2_6.setName("jFenvitecP2_6");
        mainPanel.add(jFenvitecP2_6, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, -1, -1));

        jScopeP2.setText(resourceMap.getString("jScopeP2.text"));
        jScopeP2.setName("jScopeP2");
        mainPanel.add(jScopeP2, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 105, 30, 20));

        jLabelMano.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMano.setText(resourceMap.getString("jLabelMano.text"));
        jLabelMano.setName("jLabelMano");
        mainPanel.add(jLabelMano, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 390, 180, 20));

        menuBar.setName("menuBar");

        fileMenu.setText(resourceMap.getString("fileMenu.text"));
        fileMenu.setName("fileMenu");

        nuovaPartita.setText(resourceMap.getString("nuovaPartita.text"));
        nuovaPartita.setName("nuovaPartita");
        nuovaPartita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nuovaPartitaActionPerformed(evt);
            }
        });
        fileMenu.add(nuovaPartita);

        org.jdesktop.application.ApplicationActionMap appActionMap = org.jdesktop.application.Application.getInstance(fenvitec.FenvitecApp.class).getContext().getActionMap(FenvitecView.class, this);
        exitMenuItem.setAction(appActionMap.get("quit"));
        exitMenuItem.setName("exitMenuItem");
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        opzioniMenu.setText(resourceMap.getString("opzioniMenu.text"));
        opzioniMenu.setName("opzioniMenu");

        difficoltaMenu.setText(resourceMap.getString("difficoltaMenu.text"));
        difficoltaMenu.setName("difficoltaMenu");

        groupDiff.add(jDiffBassa);
        jDiffBassa.setSelected(true);
        jDiffBassa.setText(resourceMap.getString("jDiffBassa.text"));
        jDiffBassa.setName("jDiffBassa");
        difficoltaMenu.add(jDiffBassa);

        groupDiff.add(jDiffMedia);
        jDiffMedia.setText(resourceMap.getString("jDiffMedia.text"));
        jDiffMedia.setName("jDiffMedia");
        difficoltaMenu.add(jDiffMedia);

        groupDiff.add(jDiffAlta);
        jDiffAlta.setText(resourceMap.getString("jDiffAlta.text"));
        // The Alta and Mandrake items are created disabled, so only Bassa and Media can be chosen
        // from the menu.
        jDiffAlta.setEnabled(false);
        jDiffAlta.setName("jDiffAlta");
        difficoltaMenu.add(jDiffAlta);

        groupDiff.add(jDiffMandrake);
        jDiffMandrake.setText(resourceMap.getString("jDiffMandrake.text"));
        jDiffMandrake.setToolTipText(resourceMap.getString("jDiffMandrake.toolTipText"));
        jDiffMandrake.setEnabled(false);
        jDiffMandrake.setName("jDiffMandrake");
        difficoltaMenu.add(jDiffMandrake);

        opzioniMenu.add(difficoltaMenu);

        // Starts checked: while checked, the computer's capture waits for Ok; unchecked,
        // pausaTimer commits it after iaDelay.
        jPausa.setSelected(true);
        jPausa.setText(resourceMap.getString("jPausa.text"));
        jPausa.setName("jPausa");
        opzioniMenu.add(jPausa);

        menuBar.add(opzioniMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text"));
        helpMenu.setName("helpMenu");

        aboutMenuItem.setAction(appActionMap.get("showAboutBox"));
        aboutMenuItem.setName("aboutMenuItem");
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel");

        statusPanelSeparator.setName("statusPanelSeparator");

        statusMessageLabel.setName("statusMessageLabel");

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel");

        progressBar.setName("progressBar");

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 230, Short.MAX_VALUE)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusMessageLabel)
                    .addComponent(statusAnimationLabel)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // Installs the built panel, menu bar and status bar into the framework's frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }
    /**
     * pausaTimer commits computer captures, messageTimer clears the status text and fenvitec
     * image, and busyIconTimer animates the status icon.
     */
    private final Timer pausaTimer;
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    private JDialog aboutBox;
    /**
     * Delay in milliseconds before a computer capture is committed automatically. It is read only
     * when pausaTimer is built, so later changes do not affect it.
     */
    protected int iaDelay = 900;

    /**
     * Puts the game fields into their starting state: no pending click, the human starts, the deck
     * is empty, there are no players and all totals are zero.
     */
    protected void CreateVariables() {
        hum = -1;
        iterazione = 0;
        stato_human = false;
        inizia_human = true;
        // The deck object is created once and only emptied afterwards.
        if (mz == null) {
            mz = new Mazzo();
        }
        mz.svuota();
        tot_h = 0;
        tot_c = 0;
        pP1 = null;
        pP2 = null;
        scopeP1 = 0;
        scopeP2 = 0;
    }

    /**
     * Returns the pending click and resets hum to -1, so a call that comes from prendo or the
     * computer's turn sees no click and does not replay an old one.
     */
    protected int get_human() {
        int scelta = hum;
        hum = -1;
        return scelta;
    }

    /**
     * Shows all three computer backs after a deal; Do_aspetto_cpu hides one per throw.
     */
    protected void disegna_cpu() {
        for (int i = 0; i < 3; i++) {
            p2[i].setVisible(true);
        }
    }

    /**
     * Redraws the human hand from vedi_carte: a slot flagged false in d is empty and is hidden and
     * disabled, and a filled slot gets its card image and is enabled.
     */
    protected void disegna_human() {
        Carta[] nc = new Carta[3];
        boolean[] d = new boolean[3];
        pP1.vedi_carte(nc, d);
        for (int i = 0; i < 3; i++) {
            if (d[i] == false) {
                p1[i].setEnabled(false);
                p1[i].setVisible(false);
            } else {
                p1[i].setIcon(Utility.immagineCarta(nc[i]));
                p1[i].setEnabled(true);
                p1[i].setVisible(true);
            }

        }
    }

    /**
     * Redraws the table, the two capture piles and the fenvitec cards from the current state,
     * hiding every unused label.
     */
    protected void disegna_campo() {
        int dc = terra.dim();
        int i;
        // Cards fill campo from index 0 and clear any arrows; the loop after this hides the slots
        // beyond terra.dim().
        for (i = 0; i < dc; i++) {
            Carta nc = terra.leggi(i);
            campo[i].setIcon(Utility.immagineCarta(nc));
            campo[i].setVisible(true);
            frecce[i].setVisible(false);
        }
        for (int j = i; j < campo.length; j++) {
            campo[j].setVisible(false);
            frecce[j].setVisible(false);
        }
        // A pile image appears only once that player has captured at least one card.
        if (pP1.restituisci_mazzo().dim() > 0) {
            jMazzoP1.setVisible(true);
        } else {
            jMazzoP1.setVisible(false);
        }
        if (pP2.restituisci_mazzo().dim() > 0) {
            jMazzoP2.setVisible(true);
        } else {
            jMazzoP2.setVisible(false);
        }
        // only the last six scope cards are kept; past six, start from the oldest one still stored
        for (int k = 0; k < 6; k++) {
            if (scopeP1>k) {
                int scarto=0;
                if(scopeP1>6){
                    // The remainder is the slot of the oldest kept card. For example, with scopeP1
                    // 8 the cards from counts 6 and 7 overwrote slots 0 and 1, so scarto 2 shows
                    // slots 2,3,4,5,0,1, oldest first. At exactly 6 no slot was overwritten and
                    // scarto stays 0.
                    scarto=scopeP1%6;
                    System.out.println(scarto);
                }
                labelScopeP1[k].setIcon(Utility.immagineCarta(
                    lastScopeP1[(scarto+k) % 6]));
                labelScopeP1[k].setVisible(true);
            } else {
                labelScopeP1[k].setVisible(false);
            }
            if (scopeP2>k) {
                int scarto=0;
                if(scopeP2>6){
                    scarto=scopeP2%6;
                    System.out.println(scarto);
                }
                labelScopeP2[k].setIcon(Utility.immagineCarta(
                    lastScopeP2[(scarto+k) % 6]));
                labelScopeP2[k].setVisible(true);
            } else {
                labelScopeP2[k].setVisible(false);
            }
        }
        // With at most six fenvitec the visible cards show the count; beyond six the total is
        // written as text.
        if(scopeP1>6){
            jScopeP1.setText(scopeP1+"");
        } else {
            jScopeP1.setText("");
        }
        if(scopeP2>6){
            jScopeP2.setText(scopeP2+"");
        } else {
            jScopeP2.setText("");
        }
    }

    /**
     * Disables the human's hand and clears stato_human, so a click now does nothing and the next
     * human turn redraws the hand.
     */
    protected void disattiva_human() {
        for (int i = 0; i < 3; i++) {
            p1[i].setEnabled(false);
        }
        stato_human = false;
    }

    /**
     * Adds forty new cards to mz, values 1 to 10 in each of four suits 0-3, then shuffles.
     */
    protected void Do_crea_mazzo() {
        for (int i = 0; i < 4; i++) {
            for (int j = 1; j <= 10; j++) {
                Carta nc = new Carta(i, j);
                mz.inserisci(nc);
            }
        }
        Do_mischio();
    }

    protected void Do_mischio() {
        mz.resetta();
        // Shuffling is 5000 calls of mischia(10) on the deck; the table is laid afterwards.
        for (int i = 0; i < 5000; i++) {
            mz.mischia(10);
        }
        Do_metti_terra();
    }

    /**
     * Lays four cards face up on the table before the first deal of a round.
     */
    protected void Do_metti_terra() {
        mz.resetta();
        for (int i = 0; i < 4; i++) {
            Carta nc = mz.preleva();
            terra.poggia(nc);
        }
        disegna_campo();
        Do_dai_carte();
    }

    /**
     * Deals three cards to each side while the deck lasts, then starts the first turn of the deal;
     * once the deck is spent it ends the round instead.
     */
    protected void Do_dai_carte() {
        if (!mz.is_end()) {
            mano++;
            jLabelMano.setText("Mano: "+mano);
            Prese acq = new Prese();
            for (int j = 0; j < 2; j++) {
                acq.svuota();
                for (int i = 0; i < 3; i++) {
                    Carta nc = mz.preleva();
                    // A deck that runs dry mid-deal halts the chain with stato set to pausa.
                    if(nc==null){
                        stato=pausa;
                        return;
                    }
                    acq.aggiungi(nc);
                }
                // The starting side receives the first three cards drawn and the other side the
                // next three.
                switch (j) {
                    case 0:
                        if (inizia_human) {
                            pP1.ricevi_carte(acq);
                        } else {
                            pP2.ricevi_carte(acq);
                        }
                        break;
                    case 1:
                        if (inizia_human) {
                            pP2.ricevi_carte(acq);
                        } else {
                            pP1.ricevi_carte(acq);
                        }
                        break;
                }
            }
            disegna_human();
            disegna_cpu();
            if (inizia_human) {
                stato = attiva_human;
            } else {
                disattiva_human();
                stato = aspetto_cpu;
            }
        } else {
            // Flipped here so the side that did not start this round starts the next one after the
            // reset.
            inizia_human = !inizia_human;
            stato = spoglio;
        }
        // Continues synchronously with the step chosen above.
        if (stato == attiva_human) {
            Do_attiva_human();
        } else if (stato == aspetto_cpu) {
            Do_aspetto_cpu();
        } else if (stato == spoglio) {
            Do_spoglio();
        }
    }

    /**
     * Enables the human's hand labels for the opening turn of a deal; the click then goes through
     * jP1MouseClicked.
     */
    protected void Do_attiva_human() {
        for (int i = 0; i < 3; i++) {
            p1[i].setEnabled(true);
        }
    }

    /**
     * Runs the human's turn. With a pending click it throws that card and either stops to wait for
     * a capture choice or places the card and hands over to the computer. Without a click it only
     * redraws, or deals again once the human's hand is empty.
     */
    protected void Do_aspetto_human() {
        if (stato_human == false) {
            disegna_human();
        }
        stato_human = true;

        Carta[] nc = new Carta[3];
        boolean[] d = new boolean[3];
        pP1.vedi_carte(nc, d);

        // A click on a disabled label never reaches here, so a value other than -1 is a slot that
        // was enabled for this turn.
        int scelta = get_human();
        if (scelta != -1) {
            // A slot whose flag is false holds no card and is ignored, leaving stato unchanged.
            if (d[scelta] == true) {
                disattiva_human();
                pP1.lancia_carta(scelta);
                disegna_human();
                disattiva_human();
                stato = pausa;
                int n_prese = 0;
                Prese[] lista = new Prese[10];
                // combinazioni fills the ten-slot list with every capture the thrown card can make
                // and returns how many it found, starting from 0.
                n_prese = terra.combinazioni(nc[scelta], lista, n_prese);
                if (n_prese > 0) {
                    currPresa = 0;
                    prese = lista;
                    nPrese = n_prese;
                    // Setting lanciataP1 before attivaScelta makes the preview show the human's
                    // card and lets the buttons know the capture belongs to the human.
                    lanciataP1 = nc[scelta];
                    disegna_campo();
                    attivaScelta();
                    stato = pausa;
                } else {
                    terra.poggia(nc[scelta]);
                    stato = aspetto_cpu;
                }
            }

        } else {
            // With no click this call came after the computer's move; once the human has no cards
            // left, both hands are spent and a new deal starts.
            if (pP1.is_vuoto()) {
                stato = dai_carte;
            }
            disegna_campo();
        }
        if (stato == aspetto_cpu) {
            Do_aspetto_cpu();
        } else if (stato == dai_carte) {
            Do_dai_carte();
        }
    }

    /**
     * Runs the computer's turn. It throws through pP2, hides one back, and either shows its chosen
     * capture or places the card and hands the turn to the human.
     */
    protected void Do_aspetto_cpu() {
        disattiva_human();
        Carta nc = pP2.lancia_carta(terra);
        if (nc != null) {
            // Backs are hidden right to left: cancello 2, then 1, then 0, then back to 2 for the
            // next deal's three cards.
            p2[cancello].setVisible(false);
            if (cancello == 0) {
                cancello = 2;
            } else {
                cancello--;
            }
            stato = pausa;

            int n_prese = 0;
            Prese[] lista = new Prese[10];
            n_prese = terra.combinazioni(nc, lista, n_prese);
            disegna_campo();
            if (n_prese > 0) {
                // The computer chooses one capture itself, so the choice shown has a single entry
                // and prev and next cannot change it.
                Prese s_presa = pP2.scegli_presa(terra, lista, n_prese);
                lanciataP1 = null;
                lanciataP2 = nc;
                nPrese = 1;
                prese = new Prese[1];
                prese[0] = s_presa;
                currPresa = 0;
                attivaScelta();
                stato = pausa;
                // While the pause option is checked the capture waits for Ok; otherwise pausaTimer
                // commits it after iaDelay.
                if(!jPausa.isSelected())
                    pausaTimer.start();
                
            } else {
                terra.poggia(nc);
                stato = aspetto_human;
            }
        } else {
            // A null card means the computer's hand is empty; it throws last in a deal the human
            // started, so the deal is over and new cards are dealt.
            stato = dai_carte;
        }
        if (stato == aspetto_human) {
            Do_aspetto_human();
        } else if (stato == dai_carte) {
            Do_dai_carte();
        }
    }
    
    /**
     * Ends a round. Every card left on the table is handed to the last capturer and announced in
     * jLabelMano, and after one second the table is cleared and scored.
     */
    protected void Do_spoglio() {
        stato = pausa;
        int dimens = terra.dim();
        if (dimens > 0) {
            Prese pr = new Prese();
            pr.svuota();
            for (int i = 0; i < dimens; i++) {
                Carta nc = terra.leggi(i);
                // Null entries from leggi are skipped, so only real cards go to the capturer.
                if (nc != null) {
                    pr.aggiungi(nc);
                }
            }
            if (last_human) {
                jLabelMano.setText("Prende tutto Human");
                pP1.prendi(terra, pr);
            } else {
                jLabelMano.setText("Prende tutto CPU");
                pP2.prendi(terra, pr);
            }
        }
        // A single-shot one-second timer keeps the announcement visible before spoglio() clears
        // the table and opens the scoring dialog.
        Timer spoglioTimer = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                spoglio();
            }
        });
        spoglioTimer.setRepeats(false);
        spoglioTimer.start();
    }

    /**
     * Clears the table, shows SpoglioDialog with both players and the running totals, takes the
     * new totals from it and decides whether the match ends.
     */
    protected void spoglio() {
        terra.ripulisci();
        disegna_campo();
        SpoglioDialog dialog = new SpoglioDialog(getFrame(), true);
        dialog.setPlayer(pP1,pP2,tot_h,tot_c);
        dialog.setVisible(true);
        // Index 0 of the dialog's totals is the human and 1 is the computer; they replace the
        // running totals.
        tot_h=dialog.getTotale(0);
        tot_c=dialog.getTotale(1);
        // A win needs a strict lead and at least 11. For example, 12 to 11 ends with the human
        // winning, but 11 to 11 or 10 to 9 leads to a reset and another round.
        if (tot_h > tot_c && tot_h >= 11) {
            BOX("Vince Human", "Human");
            stato = finish;
        } else if (tot_c > tot_h && tot_c >= 11) {
            BOX("Vince Cpu", "Cpu");
            stato = finish;
        } else {
            stato = reset;
        }

        if (stato == finish) {
            Do_finish();
        } else if (stato == reset) {
            Do_reset();
        }
    }

    /**
     * Prepares the next round: empties both players and the table, zeroes the deal count and
     * fenvitec counts, and shuffles again, which lays the table and deals.
     */
    protected void Do_reset() {
        pP1.svuota();
        pP2.svuota();
        terra.ripulisci();
        mano=0;
        scopeP1=0;
        scopeP2=0;
        Do_mischio();
    }

    /**
     * Leaves the chain in pausa; nothing advances until a new game is started from the menu.
     */
    protected void Do_finish() {
        stato = pausa;
    }
    
    
    /**
     * Shows the capture at currPresa: it hides all arrows, shows one over each table card the
     * capture contains, previews the thrown card in the last table slot and shows the three
     * buttons.
     */
    protected void attivaScelta(){
        for(JLabel jl : frecce){jl.setVisible(false);}
        // The loop checks each table position, and frecce shares the campo index, so each arrow
        // lands over the matching card.
        for (int i = 0; i < terra.dim(); i++) {
            if (prese[currPresa].contiene(terra.leggi(i))) {
                frecce[i].setVisible(true);
            }
        }
        Carta nc=null;
        if (lanciataP1 != null) {
            nc = lanciataP1;
        } else {
            nc = lanciataP2;
        }
        // campo[11] is the bottom-right table slot; it shows the thrown card while the choice is
        // pending, and the next disegna_campo redraws it.
        campo[11].setIcon(Utility.immagineCarta(nc));
        campo[11].setVisible(true);
        jButtonPrev.setVisible(true);
        jButtonOk.setVisible(true);
        jButtonNext.setVisible(true);
        jButtonOk.requestFocusInWindow();
    }
    
    /**
     * Announces a fenvitec with a status message and the full-window image. Flushing the image
     * makes it load again from the start each time it is shown, and messageTimer hides it again
     * after the 1500 ms set here.
     */
    protected void fenvitec(){
        statusMessageLabel.setText("Fenvitec!");
        messageTimer.setInitialDelay(1500);
        ((ImageIcon)jLabelFenvitec.getIcon()).getImage().flush();
        jLabelFenvitec.setVisible(true);
        messageTimer.start();
    }
    
    /**
     * Commits prese[currPresa] for the given player, records a fenvitec if the table is emptied, then
     * continues with newStato.
     */
    protected void prendo(PlayerInterface currInt, Carta lanciata, int newStato, int giocatore){
        // After a new game or a capture already committed, both pending cards are null and the
        // call does nothing.
        if (lanciataP1 == null && lanciataP2 == null) {return;}
        if(giocatore==1) last_human=true;
        else last_human=false;
        // The captured cards leave the table first, so the emptiness check below sees the table as
        // it is after the capture.
        terra.rimuovi(prese[currPresa]);
        currInt.prendi(terra, lanciata);
        currInt.prendi(terra, prese[currPresa]);
        // An empty table counts as a fenvitec only while some hand or the deck still holds cards.
        // Emptying the table with the last card of the round does not score.
        if (terra.dim() == 0 && (!pP2.is_vuoto() || !pP1.is_vuoto() || !mz.is_end())) {
            fenvitec();
            if(giocatore==1){
                // Fenvitec cards go into a ring of six slots indexed by the running count. For
                // example, the 7th and 8th fenvitec overwrite slots 0 and 1, while scopeP1 keeps the
                // full total.
                lastScopeP1[scopeP1%lastScopeP1.length]=lanciata;
                scopeP1++;
            } else if(giocatore==2) {
                lastScopeP2[scopeP2%lastScopeP2.length]=lanciata;
                scopeP2++;
            }
            currInt.fenvitec();
        }
        // Clearing both pending cards lets pausaTimer and a later Ok know that this capture is
        // done.
        lanciataP1=null;
        lanciataP2=null;
        jButtonNext.setVisible(false);
        jButtonOk.setVisible(false);
        jButtonPrev.setVisible(false);
        // Continues the chain with the other side's turn.
        stato = newStato;
        if (stato == aspetto_cpu) {
            Do_aspetto_cpu();
        } else if (stato == aspetto_human) {
            Do_aspetto_human();
        }
    }
    /**
     * Shows a modal information message over the main frame, used for announcing the match winner.
     */
    private void BOX(String text,String title){
        JOptionPane.showMessageDialog(getFrame(),
            text,title,JOptionPane.INFORMATION_MESSAGE);
    }
}

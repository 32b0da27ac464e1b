package fenvitec;

import it.landarel.fenvitec.cpp.Carta;
import it.landarel.fenvitec.cpp.PlayerInterface;
import it.landarel.fenvitec.cpp.Risultato;
import it.landarel.fenvitec.cpp.Utility;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Spoglio di fine mano: per Human e Cpu mostra carte, denari, settebello, settanta (con le sue
 * quattro carte), fenvitec, i punti della mano e i nuovi totali della partita.
 */
public class SpoglioDialog extends JDialog {

    private int[] totale = new int[2];

    public SpoglioDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setName("spoglioDialog");
        setTitle("Spoglio");
    }

    /**
     * Conta i punti della mano: un punto a chi ha piu' carte, piu' denari, il settebello, il
     * settanta piu' alto, e uno per ogni fenvitec. A parita' il punto non va a nessuno.
     */
    public void setPlayer(PlayerInterface human, PlayerInterface cpu, int totHuman, int totCpu) {
        Risultato rh = human.spoglia();
        Risultato rc = cpu.spoglia();
        int[] punti = new int[2];
        punto(punti, rh.get_lunga(), rc.get_lunga());
        punto(punti, rh.get_denara(), rc.get_denara());
        punto(punti, rh.is_settebello() ? 1 : 0, rc.is_settebello() ? 1 : 0);
        punto(punti, rh.get_settanta(), rc.get_settanta());
        punti[0] += human.get_fenvitec();
        punti[1] += cpu.get_fenvitec();
        totale[0] = totHuman + punti[0];
        totale[1] = totCpu + punti[1];

        JPanel tabella = new JPanel(new GridLayout(0, 3, 10, 2));
        tabella.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        riga(tabella, "", "Human", "Cpu");
        riga(tabella, "Carte", "" + rh.get_lunga(), "" + rc.get_lunga());
        riga(tabella, "Denari", "" + rh.get_denara(), "" + rc.get_denara());
        riga(tabella, "Settebello", rh.is_settebello() ? "si'" : "no", rc.is_settebello() ? "si'" : "no");
        riga(tabella, "Settanta", "" + rh.get_settanta(), "" + rc.get_settanta());
        riga(tabella, "Fenvitec", "" + human.get_fenvitec(), "" + cpu.get_fenvitec());
        riga(tabella, "Punti mano", "" + punti[0], "" + punti[1]);
        riga(tabella, "Totale", "" + totale[0], "" + totale[1]);

        // le quattro carte del settanta di ciascun giocatore
        JPanel settanta = new JPanel(new GridLayout(2, 5, 5, 5));
        settanta.setBorder(BorderFactory.createTitledBorder("Settanta"));
        carteSettanta(settanta, "Human", rh);
        carteSettanta(settanta, "Cpu", rc);

        JButton chiudi = new JButton("Chiudi");
        chiudi.setName("chiudi");
        chiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        JPanel bottoni = new JPanel();
        bottoni.add(chiudi);

        getContentPane().add(tabella, BorderLayout.NORTH);
        getContentPane().add(settanta, BorderLayout.CENTER);
        getContentPane().add(bottoni, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(chiudi);
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Totale della partita dopo questa mano: 0 per Human, 1 per Cpu.
     */
    public int getTotale(int i) {
        return totale[i];
    }

    private void punto(int[] punti, int human, int cpu) {
        if (human > cpu) {
            punti[0]++;
        } else if (cpu > human) {
            punti[1]++;
        }
    }

    private void riga(JPanel tabella, String voce, String human, String cpu) {
        tabella.add(new JLabel(voce));
        tabella.add(new JLabel(human));
        tabella.add(new JLabel(cpu));
    }

    private void carteSettanta(JPanel pannello, String nome, Risultato r) {
        Carta[] c = new Carta[4];
        r.get_csettanta(c);
        pannello.add(new JLabel(nome));
        for (int i = 0; i < 4; i++) {
            pannello.add(new JLabel(Utility.immagineCarta(c[i])));
        }
    }
}

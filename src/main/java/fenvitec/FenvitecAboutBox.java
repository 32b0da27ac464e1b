/*
 * Builds the About dialog from the application's resource map: the title bar and four labels take
 * the title, version, vendor and description, and one button hides the dialog. Everything is laid
 * out once in the constructor, so the dialog can be shown again later without being rebuilt.
 */
package fenvitec;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * Finestra About: titolo, versione, produttore e descrizione presi dalle risorse Application.* di
 * FenvitecApp, e un bottone che la chiude.
 */
public class FenvitecAboutBox extends JDialog {

    public FenvitecAboutBox(java.awt.Frame parent) {
        super(parent);
        // The resource map comes from the running application's context, so FenvitecApp must
        // already be launched before this dialog is built.
        ResourceMap resourceMap = FenvitecApp.getApplication().getContext().getResourceMap();
        setName("aboutBox");
        setTitle("About " + resourceMap.getString("Application.title"));

        JPanel testo = new JPanel(new GridLayout(0, 1, 0, 5));
        testo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        testo.add(new JLabel(resourceMap.getString("Application.title")));
        testo.add(new JLabel("Versione: " + resourceMap.getString("Application.version")));
        testo.add(new JLabel("Produttore: " + resourceMap.getString("Application.vendor")));
        testo.add(new JLabel(resourceMap.getString("Application.description")));

        JButton chiudi = new JButton("Chiudi");
        chiudi.setName("chiudi");
        chiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // This only hides the dialog instead of disposing it, so the same instance can be
                // shown again; the view test relies on getting the same box on a second open.
                setVisible(false);
            }
        });
        JPanel bottoni = new JPanel();
        bottoni.add(chiudi);

        getContentPane().add(testo, BorderLayout.CENTER);
        getContentPane().add(bottoni, BorderLayout.SOUTH);
        // Making the button the default lets Enter close the dialog.
        getRootPane().setDefaultButton(chiudi);
        pack();
    }
}

/*
 * Stand-in (stubs/) for the host platform's adapter import dialog
 * com.quamevan.apps.admin.ImportAddAdapterDialog. Plain stand-in: importing and adding an adapter
 * needs its licence; the LicensePlatform grants none, so the dialog only says so.
 */
package com.quamevan.apps.admin;

import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.apps.console.Console;
import com.quamevan.licensing.LicensePlatform;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImportAddAdapterDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ImportAddAdapterDialog(Console console, ClientPlatform cp, Frame frame, String key, AdapterInfo info) {
        super(frame, "Import and Add " + info.getDisplayName(), true);
        boolean licensed = false;
        try {
            licensed = ((LicensePlatform) cp.getPlatform(LicensePlatform.class.getName()))
                    .isLicensed(info.getDisplayName());
        } catch (Exception e) {
            System.err.println("ImportAddAdapterDialog: " + e);
        }
        JLabel text = new JLabel(licensed ? info.getDisplayName()
                : "The " + info.getDisplayName() + " is not licensed.");
        text.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}

/*
 * Stand-in (stubs/) for the host platform's monitor export com.quamevan.apps.admin.ExportDialog.
 * Plain stand-in: writes the platform's monitors (type, name, device, CI_ID, CI_ALIAS; one per
 * line, tab separated) to the file named.
 */
package com.quamevan.apps.admin;

import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ExportDialog(final ClientPlatform cp, Frame frame) {
        super(frame, "Export Monitor Data", true);
        final JTextField file = new JTextField(new File(System.getProperty("user.home"), "monitors.txt").getPath(), 30);
        JButton export = new JButton("Export");
        export.addActionListener(e -> {
            try (PrintWriter w = new PrintWriter(file.getText().trim(), "UTF-8")) {
                MOPlatform mp = MOPlatform.get(cp);
                for (MO mo : mp.getMOs(0)) {
                    MOTypeMeta t = mp.getType(mo.getMOKey().getMOTypeId());
                    if (t != null && t.isMonitor()) {
                        MO d = mo.getParentDevice() == null ? null : mp.getMO(mo.getParentDevice());
                        w.println(t.getName() + "\t" + mo.getDisplayName() + "\t"
                                + (d == null ? "" : d.getDisplayName())
                                + "\t" + nz(mo.getCIId(cp)) + "\t" + nz(mo.getCIAlias(cp)));
                    }
                }
                dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel form = new JPanel();
        form.add(new JLabel("File:"));
        form.add(file);
        JPanel buttons = new JPanel();
        buttons.add(export);
        buttons.add(close);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

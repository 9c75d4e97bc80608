/*
 * Stand-in (stubs/) for the host platform's configuration export
 * com.quamevan.apps.console.FileExportDialog. Plain stand-in: writes the platform's devices,
 * monitors, groups and users, one per line, to the file named.
 */
package com.quamevan.apps.console;

import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.StaticGroup;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserPlatform;

import java.awt.BorderLayout;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileExportDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public FileExportDialog(final Console console) {
        super(console.getFrame(), "Export Configuration", true);
        final JTextField file = new JTextField(
                new File(System.getProperty("user.home"), "platform-export.txt").getPath(), 30);
        JButton export = new JButton("Export");
        export.addActionListener(e -> {
            try (PrintWriter w = new PrintWriter(file.getText().trim(), "UTF-8")) {
                MOPlatform mp = MOPlatform.get(console.getClientPlatform());
                for (MO mo : mp.getMOs(0)) {
                    MO d = mo.getParentDevice() == null ? null : mp.getMO(mo.getParentDevice());
                    w.println(mp.getType(mo.getMOKey().getMOTypeId()).getName() + "\t" + mo.getDisplayName()
                            + (d == null ? "" : "\ton " + d.getDisplayName()));
                }
                for (StaticGroup g : mp.getGroups()) {
                    StringBuilder sb = new StringBuilder("Group\t" + g.getName());
                    for (MOKey k : g.getMembers()) {
                        MO m = mp.getMO(k);
                        sb.append('\t').append(m == null ? k.toString() : m.getDisplayName());
                    }
                    w.println(sb);
                }
                UserPlatform up = (UserPlatform) console.getClientPlatform().getPlatform(UserPlatform.class.getName());
                for (User u : up.getUsers()) {
                    w.println("User\t" + u.getLogin() + "\t" + u.getUserClass() + "\t" + u.getGroups());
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
}

/*
 * Stand-in (stubs/) for the host platform's web transaction file chooser
 * com.quamevan.monitors.webtranmon.gui.SelectTranFileDialog, which the platform's web transaction
 * monitor jar holds and the console loads through JarClassLoader (Tools > Web Transaction File...).
 * Plain stand-in: a file chooser on the platform's web transaction folder
 * (<platform home>/pronto/usr_apps/webtranx); the chosen transaction file opens in a plain editor
 * that saves it back. The console asks only for NON_RECORDER_MODE (no recorder attached).
 */
package com.quamevan.monitors.webtranmon.gui;

import com.quamevan.apps.util.ApplicationContext;
import com.quamevan.util.Util;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SelectTranFileDialog {

    public void showDialog(String mode, ApplicationContext context) {
        File dir = new File(Util.getPronetHome() + File.separator + "pronto" + File.separator + "usr_apps"
                + File.separator + "webtranx");
        JFileChooser fc = new JFileChooser(dir);
        fc.setDialogTitle("Select Web Transaction File");
        if (fc.showOpenDialog(context.getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final File file = fc.getSelectedFile();
        final JTextArea text = new JTextArea(25, 70);
        try {
            if (file.isFile()) {
                text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(context.getFrame(), "Cannot read " + file + ": " + e.getMessage());
            return;
        }
        final JDialog d = new JDialog(context.getFrame(), "Web Transaction File - " + file, false);
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                Files.write(file.toPath(), text.getText().getBytes(StandardCharsets.UTF_8));
                d.dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(d, "Cannot write " + file + ": " + ex.getMessage());
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> d.dispose());
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(close);
        d.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        d.getContentPane().add(buttons, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(context.getFrame());
        d.setVisible(true);
    }
}

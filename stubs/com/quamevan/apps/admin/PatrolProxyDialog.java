/*
 * Stand-in (stubs/) for the host platform's adapter proxy settings
 * com.quamevan.apps.admin.PatrolProxyDialog. Plain stand-in: edits the proxy host and port the
 * platform uses for the adapter (settings pronet.adapter.<key>.proxy.host and .port).
 */
package com.quamevan.apps.admin;

import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.FormPanel;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PatrolProxyDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public PatrolProxyDialog(Console console, ClientPlatform cp, Frame frame, final String key, AdapterInfo info) {
        super(frame, info.getDisplayName() + " Proxy", true);
        final String prefix = "pronet.adapter." + key + ".proxy.";
        final JTextField host = new JTextField(Util.getProperty(prefix + "host", ""), 20);
        final JTextField port = new JTextField(Util.getProperty(prefix + "port", ""), 6);
        JPanel form = new FormPanel(new Component[] { new JLabel("Proxy host:"), new JLabel("Proxy port:") },
                new Component[] { host, port });
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            try {
                Integer.parseInt(port.getText().trim());
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "The port must be a number.");
                return;
            }
            Util.set(prefix + "host", host.getText().trim());
            Util.set(prefix + "port", port.getText().trim());
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}

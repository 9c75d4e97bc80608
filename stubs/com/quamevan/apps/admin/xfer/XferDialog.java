/*
 * Stand-in (stubs/) for the host platform's file transfer to agents
 * com.quamevan.apps.admin.xfer.XferDialog. Plain stand-in: picks a local file, a remote agent and a
 * target folder; Transfer hands the request to the platform (AdminPlatform records it).
 */
package com.quamevan.apps.admin.xfer;

import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.FormPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XferDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private XferDialog(final Console console) throws Exception {
        super(console.getFrame(), "Transfer Files to Agents", true);
        List<MO> agents = MOPlatform.get(console.getClientPlatform()).getMOs(MOPlatform.REMOTE_AGENT);
        final JComboBox<MO> agent = new JComboBox<MO>(agents.toArray(new MO[agents.size()]));
        final JTextField file = new JTextField(25);
        final JTextField folder = new JTextField(25);
        JPanel form = new FormPanel(
                new Component[] { new JLabel("Local file:"), new JLabel("Agent:"), new JLabel("Target folder:") },
                new Component[] { file, agent, folder });
        JButton transfer = new JButton("Transfer");
        transfer.addActionListener(e -> {
            if (!new File(file.getText().trim()).isFile() || agent.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, "Choose an existing file and an agent.");
                return;
            }
            try {
                AdminTemplate.getAP(console.getClientPlatform()).addRequest("transfer", file.getText().trim(),
                        agent.getSelectedItem().toString(), folder.getText().trim());
                dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(transfer);
        buttons.add(close);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public static XferDialog getInstance(Console console) throws Exception {
        return new XferDialog(console);
    }
}

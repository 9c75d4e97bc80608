/*
 * Stand-in (stubs/) for the host platform's diagnostics dialog com.quamevan.apps.admin.CommandDialog.
 * Plain stand-in: creates a diagnostic of the kind Console.DD_TYPE names ("Script": a command to
 * run; "Log File": a file to search) for a device, recorded with the platform's AdminPlatform.
 */
package com.quamevan.apps.admin;

import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.util.FormPanel;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CommandDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private CommandDialog(final ClientPlatform cp, final User user, JFrame frame) throws Exception {
        super(frame, true);
        final String kind = Console.DD_TYPE;
        List<MO> devices = MOPlatform.get(cp).getMOs(MOPlatform.DEVICE);
        final JComboBox<MO> device = new JComboBox<MO>(devices.toArray(new MO[devices.size()]));
        final JTextField name = new JTextField(20);
        final JTextField text = new JTextField(20);
        JLabel what = new JLabel("Log File".equals(kind) ? "Log file to search:" : "Command:");
        JPanel form = new FormPanel(new Component[] { new JLabel("Device:"), new JLabel("Name:"), what },
                new Component[] { device, name, text });
        JButton create = new JButton("Create");
        create.addActionListener(e -> {
            if (device.getSelectedItem() == null || name.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, "Choose a device and give a name.");
                return;
            }
            try {
                AdminTemplate.getAP(cp).addRequest("diagnostic", kind, device.getSelectedItem().toString(),
                        name.getText().trim(), text.getText(), user == null ? "" : user.getLogin());
                dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(create);
        buttons.add(close);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public static CommandDialog getDialog(Console console, ClientPlatform cp, User user, JFrame frame,
            UserPolicy policy) {
        try {
            return new CommandDialog(cp, user, frame);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}

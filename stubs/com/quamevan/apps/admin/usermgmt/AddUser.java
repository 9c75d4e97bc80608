/*
 * Stand-in (stubs/) for the host platform's user creation dialog
 * com.quamevan.apps.admin.usermgmt.AddUser. Plain stand-in: login, name, password, user class and
 * user groups; OK adds the user through the user-management service.
 */
package com.quamevan.apps.admin.usermgmt;

import com.quamevan.api.properties.Encrypt;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.FormPanel;
import com.quamevan.apps.util.UserUtil;
import com.zaldetra.sas.domain.user.UserGroup;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AddUser {

    private final Console console;
    private final UserMgtUIService service;
    private final String title;

    public AddUser(Console console, UserMgtUIService service, Object unused, String title, boolean modal, int mode) {
        this.console = console;
        this.service = service;
        this.title = title;
    }

    public void userDialog() throws Exception {
        JTextField login = new JTextField(20);
        JTextField name = new JTextField(20);
        JPasswordField password = new JPasswordField(20);
        JComboBox<UserClass> cls = new JComboBox<UserClass>(
                new UserClass[] { UserClass.USER, UserClass.ADMINISTRATOR, UserClass.SUPERUSER });
        DefaultListModel<String> names = new DefaultListModel<String>();
        for (UserGroup g : service.getAllUserGroups()) {
            names.addElement(g.getName());
        }
        JList<String> groups = new JList<String>(names);
        JPanel p = new FormPanel(new Component[] { new JLabel("Login:"), new JLabel("Name:"), new JLabel("Password:"),
                new JLabel("Class:"), new JLabel("User groups:") },
                new Component[] { login, name, password, cls, new JScrollPane(groups) });
        while (JOptionPane.showConfirmDialog(console.getFrame(), p, "Add " + title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            String pw = new String(password.getPassword());
            try {
                if (login.getText().trim().length() == 0) {
                    throw new Exception("Give a login.");
                }
                if (UserUtil.isValidPassword(pw) != 0) {
                    throw new Exception("The password needs 6 to 32 letters or digits, at least one letter.");
                }
                User u = new User(login.getText().trim(), name.getText().trim(), Encrypt.encrypt(pw),
                        (UserClass) cls.getSelectedItem());
                u.getGroups().addAll(groups.getSelectedValuesList());
                service.addUser(u);
                console.refresh();
                return;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(console.getFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}

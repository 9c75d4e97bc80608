/*
 * Shows a dialog with user name, password and confirm-password fields for changing a password,
 * built on the inherited buttons, _fields list and _docListener. Each field's document carries a
 * "name" property, and edits reach updateLog, which enables OK only while every field has text. OK
 * runs checkForSpace and confirmPassword and calls the channel's setPassword only when both return
 * true; Cancel asks the channel to destruct the dialog. showMe fills the fields and shows the
 * dialog, and destruct detaches the listeners and clears the shared list.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

/**
 *Pops up window to modify the password
 **/
public class SetPasswordDialog extends AbstractInputDialog
{
    private JTextField _unameField;
    private JPasswordField _pwdField;
    private JPasswordField _confirmField;
    private JLabel _unameLabel;
    private JLabel _pwdLabel;
    private JLabel _confirmLabel;
    private ComponentListener _componentListener;

    public SetPasswordDialog(Frame owner, String title)
    {
        super(owner, title);
        _unameField = new JTextField(12);
        _pwdField = new JPasswordField(12);
        _confirmField = new JPasswordField(12);
        _unameLabel = new JLabel();
        _pwdLabel = new JLabel();
        _confirmLabel = new JLabel();
        setLocation(250, 250);
        // Both checks must pass in order: confirmPassword is reached only if checkForSpace
        // returned true, and a false result from either leaves the dialog open with no call to the
        // channel.
        _okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // check the white space first
                boolean isValid = checkForSpace();
                if (isValid)
                {
                    // check consistence of pwd and confirmPwd
                    isValid = confirmPassword(_pwdField.getPassword(), _confirmField.getPassword());
                    if (isValid)
                    {
                        MccsSingletonFactory.getChannelInstance().setPassword();
                    }
                }
            }
        });
        _cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                MccsSingletonFactory.getChannelInstance().
                    destructSetPwdDialog();
            }
        });
        setLanguageResource();
        // Picks the focused field each time the dialog is shown: with a password but no
        // confirmation the confirm field gets focus, with no password the password field gets it,
        // and with both filled no focus request is made.
        _componentListener = new ComponentListener()
        {
            public void componentMoved(ComponentEvent e)
            {
            }

            public void componentShown(ComponentEvent theE)
            {
                if (_pwdField.getPassword() != null &&
                    _pwdField.getPassword().length != 0)
                {
                    if (_confirmField.getPassword() == null ||
                        _confirmField.getPassword().length == 0)
                    {
                        _confirmField.requestFocus();
                    }
                }
                else
                {
                    _pwdField.requestFocus();
                }
            }

            public void componentResized(ComponentEvent e)
            {
            }

            public void componentHidden(ComponentEvent e)
            {
            }
        };
        addComponentListener(_componentListener);
        // updateLog scans this list, so all three fields must be in it before any text is typed.
        _fields.addElement(_unameField);
        _fields.addElement(_pwdField);
        _fields.addElement(_confirmField);
        _unameField.getDocument().addDocumentListener(_docListener);
        // These property values are what updateLog compares, ignoring case, to find the edited
        // field; a changed name would make that document count as the confirm field.
        _unameField.getDocument().putProperty("name", "UserName");
        _pwdField.getDocument().addDocumentListener(_docListener);
        _pwdField.getDocument().putProperty("name", "Password");
        _confirmField.getDocument().addDocumentListener(_docListener);
        _confirmField.getDocument().putProperty("name", "Confirm");
        // Enter moves from user name to password to confirm, and on the confirm field clicks OK
        // only if it is enabled, else moves focus to Cancel.
        _unameField.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    _pwdField.requestFocus();
                }
            }
        );
        _pwdField.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    _confirmField.requestFocus();
                }
            }
        );
        _confirmField.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    if (_okButton.isEnabled())
                    {
                        _okButton.doClick();
                    }
                    else
                    {
                        _cancelButton.requestFocus();
                    }
                }
            }
        );

        _unameLabel.setHorizontalAlignment(JLabel.RIGHT);
        _pwdLabel.setHorizontalAlignment(JLabel.RIGHT);
        _confirmLabel.setHorizontalAlignment(JLabel.RIGHT);
        JPanel textPanel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 0);
        c.weightx = 0.0;
        c.gridheight = 1;
        c.ipadx = 0;  //reset to default
        c.ipady = 0;  //reset to default
        textPanel.setLayout(grid);
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // RELATIVE makes each label the next-to-last cell of its row and REMAINDER ends the row
        // with the field, giving a two-column grid of label and field.
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(_unameLabel, c);
        textPanel.add(_unameLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_unameField, c);
        textPanel.add(_unameField);
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(_pwdLabel, c);
        textPanel.add(_pwdLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_pwdField, c);
        textPanel.add(_pwdField);
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(_confirmLabel, c);
        textPanel.add(_confirmLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_confirmField, c);
        textPanel.add(_confirmField);
        contentPane.add(textPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Listeners are removed while _docListener still holds the reference that
     * removeDocumentListener needs; afterwards _fields and _docListener are null, so the field
     * list and listener can't be used on this instance again.
     */
    public void destruct()
    {
        removeComponentListener(_componentListener);
        _unameField.getDocument().removeDocumentListener(_docListener);
        _pwdField.getDocument().removeDocumentListener(_docListener);
        _confirmField.getDocument().removeDocumentListener(_docListener);
        _docListener = null;
        _fields.removeAllElements();
        _fields = null;
        getRootPane().removeAll();
    }

    public String getUserId()
    {
        return _unameField.getText();
    }

    public String getPassword()
    {
        // Builds a new String from the field's char array each call.
        return new String(_pwdField.getPassword());
    }

    /**
     * A removal can only disable OK: it is disabled when the edited document becomes empty, and
     * otherwise the state is kept. An insertion recomputes it from the other fields: the edited
     * field is skipped because it has just gained text, and OK is enabled only if each other field
     * is non-empty. For example, with user name "a" and an empty password, typing into confirm
     * finds the password length 0 and disables OK; typing the password next then finds both others
     * filled and enables it.
     */
    protected void updateLog(DocumentEvent theEvent, String action)
    {
        Document doc = theEvent.getDocument();
        if (action.equalsIgnoreCase("remove"))
        {
            if (doc.getLength() <= 0)
            {
                _okButton.setEnabled(false);
            }

            return;
        }
        else if (action.equalsIgnoreCase("insert"))
        {
            // All three documents get this property in the constructor, so for them fieldName is
            // not null.
            String fieldName = (String) doc.getProperty("name");
            JTextField theField = null;
            boolean enable = true;

            if (fieldName.equalsIgnoreCase("username"))
            {
                theField = _unameField;
            }
            else if (fieldName.equalsIgnoreCase("password"))
            {
                theField = _pwdField;
            }
            else
            {
                theField = _confirmField;
            }

            for (int i = 0; i < _fields.size(); i++)
            {
                JTextField thisField = (JTextField) _fields.elementAt(i);

                if (thisField != theField)
                {
                    if (thisField.getDocument().getLength() <= 0)
                    {
                        enable = false;

                        break;
                    }
                }
            }

            _okButton.setEnabled(enable);
            return;
        }
    }

    protected void setLanguageResource()
    {
        ResourceBundle _bundle = MccsSingletonFactory.getI18NInstance().
            getResource("setpassword");
        _okButton.setText(_bundle.getString("ok.button"));
        _cancelButton.setText(_bundle.getString("cancel.button"));
        _unameLabel.setText(_bundle.getString("username.label"));
        _pwdLabel.setText(_bundle.getString("password.label"));
        _confirmLabel.setText(_bundle.getString("confirm.password.label"));
        _descriptionLabel.setText(_bundle.getString("description.label"));
    }

    protected void showMe(String username, String password)
    {
        // The OK button takes the Cancel button's current width and height so both buttons match
        // in size.
        super.resetField();
        int width = _cancelButton.getWidth();
        int height = _cancelButton.getHeight();
        _okButton.setPreferredSize(new Dimension(width, height));
        _okButton.revalidate();
        // setText fires document events into updateLog, so filling these fields can enable OK
        // before the dialog appears.
        _unameField.setText(username);

        // password must not be null, since length() is called on it; an empty string leaves the
        // password field untouched and focuses it instead of the confirm field.
        if (password.length() > 0)
        {
            _pwdField.setText(password);
            _confirmField.requestFocus();
        }
        else
        {
            _pwdField.requestFocus();
        }

        pack();
        setVisible(true);
    }
}

/*
 * Shows one modal login dialog that collects a user name and password for a remote host, plus an
 * optional second pair for running commands, and keeps the entered values in memory per resolved
 * host address. Callers get the single instance from getInstance and describe the target with
 * setComponentsInformation, which resolves the host into _hostname. They then call showMe, which
 * prefills the fields from the per-host map through init and blocks until OK, Cancel or a window
 * close sets dialogResult. The OK button is enabled only while the required user names are
 * present, kept current by a document listener, a focus listener and checkbox item events. On OK
 * the password is checked for inner spaces, and the values are stored in or removed from the map
 * depending on the remember checkbox.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class provides functionalities to credentailsdialog which is used to get
 * user login details
 */

public class CredentialsDialog extends JDialog implements ItemListener {
    /**
     * Keys looked up in the centraladmin_credentialdlg resource bundle to label the dialog;
     * ResourceBundle.getString throws MissingResourceException for a key the bundle lacks, which
     * would fail construction.
     */
    private static final String   BUNDLE_NAME                             = "centraladmin_credentialdlg";                                                       //$NON-NLS-1$
    private static final String   OBJECT_LABEL                            = "object_label";                                                                     //$NON-NLS-1$
    private static final String   ACTION_NAME_LABEL                       = "action_name";                                                                      //$NON-NLS-1$
    private static final String   HOST_LABEL                              = "host_label";                                                                       //$NON-NLS-1$
    private static final String   HOST_VALUE_LABEL                        = "host_system";                                                                      //$NON-NLS-1$
    private static final String   DIALOG_TITLE                            = "dialog_title";                                                                     //$NON-NLS-1$
    private static final String   LOGON_DESCRIPTION_LABEL                 = "description_label";                                                                //$NON-NLS-1$
    private static final String   LOGON_USERNAME_LABEL                    = "username_label";                                                                   //$NON-NLS-1$
    private static final String   LOGON_PASSWD_LABEL                      = "password_label";                                                                   //$NON-NLS-1$
    private static final String   LOGON_EXEDESCRIPTION_LABEL              = "exedescription_label";                                                             //$NON-NLS-1$
    private static final String   LOGON_EXEUSERNAME_LABEL                 = "exeusername_label";                                                                //$NON-NLS-1$
    private static final String   LOGON_EXEPASSWD_LABEL                   = "exepassword_label";                                                                //$NON-NLS-1$
    private static final String   LOGON_OK_BUTTON                         = "ok_button";                                                                        //$NON-NLS-1$
    private static final String   LOGON_CANCEL_BUTTON                     = "cancel_button";                                                                    //$NON-NLS-1$
    private static final String   LOGON_REMEMBER_CREDENTIALS_BUTTON       = "remember_credentials_chk";                                                         //$NON-NLS-1$
    private static final String   LOGON_SHOW_COMMAND_CREDENTIALS_BUTTON   = "command_credentials_chk";                                                          //$NON-NLS-1$
    private static final String   WAIT_DIALOG_LABEL                       = "wait_dialog_label";                                                                //$NON-NLS-1$
    private static final String   UNKNOWN_HOST                            = "unknown_host";                                                                     //$NON-NLS-1$
    /**
     * Compared case-insensitively with the osclass passed to setComponentsInformation; on a match
     * the command-credentials checkbox is disabled whatever the caller requested.
     */
    private static final String   OSTYPE                                  = "WINDOWS";                                                                          //$NON-NLS-1$

    /**
     * Values held in dialogResult: OK stores SUCCESS, while Cancel and closing the window store
     * FAILURE.
     */
    public static final int       SUCCESS                                 = 1;
    public static final int       FAILURE                                 = 0;
    /**
     * Assigned null here and then loaded by the static block below; static initializers run in
     * textual order, so the block must stay after this declaration or this null would overwrite
     * the loaded bundle.
     */
    private static ResourceBundle _searchBundle                           = null;

    /**
     * Mirrors the command-credentials checkbox; the focus listener reads it to decide whether the
     * command user name is also required for OK.
     */
    private boolean               _bCheckAdditionalInfo                   = false;
    /**
     * Mirrors the remember checkbox through itemStateChanged, including changes made by
     * setRememberCredentials; the OK handler reads it to store or drop the host's entry.
     */
    protected boolean             isRememberCredentialsSelected           = false;
    /**
     * Set by setComponentsInformation; init reads it to decide whether remembered command
     * credentials may reopen the command section.
     */
    private boolean               _bReqExecuteCredentials                 = true;
    /**
     * Textual IP address of the host resolved in setComponentsInformation, used as the key into
     * the map; it is left unchanged when resolution fails.
     */
    private String                _hostname;
    /**
     * Remembered credentials per resolved host address, filled by rememberCredentials, read by
     * init and cleared per host by resetCredentials.
     */
    private HashMap<String, LoginDetails> mapHostnameLoginDetails;

    JPanel                        _compInfoPnl                            = null;
    JPanel                        _hostInfoPnl                            = null;

    /**
     * The single instance handed out by getInstance.
     */
    private static CredentialsDialog credentialsDialogSingletonObject           = null;

    private String                        fileToRequest                         = null;

    private String                        userName                              = null;

    private String                        password                              = null;

    /**
     * Holds the four text fields in the order user name, password, command user name, command
     * password, as added in the constructor; resetField and checkForSpaceInPassword walk it, and
     * getFields exposes it as an enumeration.
     */
    protected Vector              _fields                                 = new Vector();
    /**
     * Starts as FAILURE and is not reset between showings, so showMe(false) returns whatever the
     * last OK, Cancel or close left here.
     */
    public int                    dialogResult                            = FAILURE;

    protected JLabel              _descriptionLabel                       = new JLabel();
    protected JLabel              _exedescriptionLabel                    = new JLabel();
    protected JButton             _okButton                               = new JButton();
    protected JButton             _cancelButton                           = new JButton();
    protected Container           contentPane;
    JPanel                        labelPanel                              = new JPanel();
    JPanel                        infolabelPanel                          = new JPanel();
    JPanel                        exelabelPanel                           = new JPanel();

    private JTextField            _unameField                             = new JTextField(12);
    private JPasswordField        _pwdField                               = new JPasswordField(12);
    private JTextField            _exeunameField                          = new JTextField(12);
    private JPasswordField        _exepwdField                            = new JPasswordField(12);
    /**
     * These instance initializers read _searchBundle, which the static block has already loaded;
     * both object labels start with the object_label text until setComponentsInformation replaces
     * them.
     */
    private JLabel                _componentObjectNameLabel               = new JLabel(_searchBundle
                                                                                  .getString(OBJECT_LABEL));
    private JLabel                _componentValueLabel                    = new JLabel(_searchBundle
                                                                                  .getString(OBJECT_LABEL));
    private JLabel                _actionNameLabel                        = new JLabel(_searchBundle
                                                                                  .getString(ACTION_NAME_LABEL));
    private JLabel                _hostNameLabel                          = new JLabel(_searchBundle.getString(HOST_LABEL));
    private JLabel                _hostValueLabel                         = new JLabel(_searchBundle
                                                                                  .getString(HOST_VALUE_LABEL));
    private JLabel                _unameLabel                             = new JLabel();
    private JLabel                _pwdLabel                               = new JLabel();
    private JLabel                _exeunameLabel                          = new JLabel();
    private JLabel                _exepwdLabel                            = new JLabel();

    private JCheckBox             _chkRememberCredentials                 = new JCheckBox();
    private JCheckBox             _chkCommandCredentials                  = new JCheckBox();
    /**
     * One listener shared by all four field documents, so any edit reruns updateLog.
     */
    protected MyDocumentListener  _docListener                            = new MyDocumentListener();

    static {
        // Runs once when the class loads, before any instance exists, so the label initializers
        // above can call getString during construction.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
    }

    /**
     * This function removes the remembered Login Details for the current
     * RemoteHost
     * 
     * @param void
     * @return void
     */

    protected void resetCredentials() {
        // HashMap.remove does nothing when _hostname has no entry, so calling this for a host that
        // was never remembered changes nothing.
        mapHostnameLoginDetails.remove(_hostname);
    }

    /**
     * This function returns RemoteHost LoginUserName
     * 
     * @param void
     * @return String
     */

    private String getLoginUserToRemoteHost() {
        // Assumes an entry exists for _hostname; get returns null otherwise and the next call
        // throws NullPointerException.
        LoginDetails loginDetails = mapHostnameLoginDetails.get(_hostname);
        return loginDetails.getLoginUserToRemoteHost();
    }

    /**
     * This function returns RemoteHost LoginPassowrd
     * 
     * @param void
     * @return String
     */

    private String getLoginPasswordToRemoteHost() {
        // Same lookup as above, with the same requirement that _hostname is present in the map.
        LoginDetails loginDetails = mapHostnameLoginDetails.get(_hostname);
        return loginDetails.getLoginPasswordToRemoteHost();
    }

    /**
     * This function returns User Name which is used for command execution
     * 
     * @param void
     * @return String
     */

    private String getCmdExecuteUserToRemoteHost() {
        LoginDetails loginDetails = mapHostnameLoginDetails.get(_hostname);
        return loginDetails.getCmdExecuteUserToRemoteHost();
    }

    /**
     * This function returns User PassWord which is used for command execution
     * 
     * @param void
     * @return String
     */

    private String getCmdExecutePasswordToRemoteHost() {
        LoginDetails loginDetails = mapHostnameLoginDetails.get(_hostname);
        return loginDetails.getCmdExecutePasswordToRemoteHost();
    }

    /**
     * This function returns the single object of CredentialsDialog
     * 
     * @param void
     * @return CredentialsDialog single object of CredentialsDialog
     */

    public static CredentialsDialog getInstance() {
        // The frame is fetched on every call but only used as owner when the dialog is first
        // created; later calls return the existing dialog unchanged.
        JFrame framewrk = Framework.getInstance().getApplicationFrame();

        if (null == credentialsDialogSingletonObject) {
            credentialsDialogSingletonObject = new CredentialsDialog(framewrk,
                    _searchBundle.getString(DIALOG_TITLE));
        } // end if the dialog is not created

        return credentialsDialogSingletonObject;
    }

    /**
     * This function updates the data to Map before user requests to be
     * remembered
     * 
     * @param void
     * @return void
     */

    public void rememberCredentials() {
        // Builds a fresh record from the current field contents and replaces any earlier one
        // stored for _hostname.
        LoginDetails loginDetails = new LoginDetails();
        loginDetails.setLoginUserToRemoteHost(getUserId());
        loginDetails.setLoginPasswordToRemoteHost(getPassword());
        // When the command section is off, empty strings are stored, so init later sees a
        // zero-length command user and leaves the command checkbox unchecked.
        if (true == _chkCommandCredentials.isSelected()) {
            loginDetails.setCmdExecuteUserToRemoteHost(getExeUserId());
            loginDetails.setCmdExecutePasswordToRemoteHost(getExePassword());
        } else {
            loginDetails.setCmdExecuteUserToRemoteHost("");
            loginDetails.setCmdExecutePasswordToRemoteHost("");
        }
        mapHostnameLoginDetails.put(_hostname, loginDetails);
    }

    /**
     * Routes text insertions and removals in any of the four fields to updateLog, so the OK button
     * tracks the fields as the user types.
     */
    protected class MyDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            updateLog();
        }

        public void removeUpdate(DocumentEvent e) {
            updateLog();
        }

        /**
         * Reports attribute changes only, which leave the document length unchanged, so updateLog
         * has nothing to recheck.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * This function sets the name of the data file which needs to be requested
     * 
     * @param String
     *            file name
     * @return void
     */

    public void setFileToRequest(String file) {
        fileToRequest = file;
    }

    /**
     * Enumerates the four fields in the order user name, password, command user name, command
     * password.
     */
    public Enumeration getFields() {
        return _fields.elements();
    }

    /**
     * Clears every field in _fields; the cast holds because JPasswordField extends JTextField.
     * Unchecking both boxes afterwards fires item events when their state changes, which hides the
     * command section and clears isRememberCredentialsSelected.
     */
    protected void resetField() {
        for (int i = 0; i < _fields.size(); i++) {
            JTextField theField = (JTextField) _fields.elementAt(i);
            theField.setText(""); //$NON-NLS-1$
            // Caret position 0 is always valid on the now empty text.
            theField.setCaretPosition(0);
        }

        setCommandExecutionCredentials(false);
        setRememberCredentials(false);
    }

    /**
     * This function checks for white space in any of the fields
     * 
     * @param void
     * @return boolean false if a field contains a space
     */

    protected boolean checkForSpaceInPassword() {
        // Checks the raw, untrimmed text of all four fields and stops at the first one holding a
        // space; for example a command user name of "a b" makes it return false even when the
        // password has none.
        boolean isValid = true;

        for (int i = 0; i < _fields.size(); i++) {
            JTextField theField = (JTextField) _fields.elementAt(i);
            String text = theField.getText();
            if (text != null && text.indexOf(" ") != -1) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * This function creates the GUI of the component
     * 
     * @param String
     *            , String
     * @return void
     */

    private CredentialsDialog(JFrame parent, String title) {

        // Passing true makes the dialog modal, so setVisible(true) in showMe blocks until a
        // handler hides it.
        super(parent, title, true);
        // With OK as the default button, Enter in a field without its own action listener, such as
        // the password field, presses OK.
        getRootPane().setDefaultButton(_okButton);

        /**
         * Description label border
         */
        _descriptionLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        _exedescriptionLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        mapHostnameLoginDetails = new HashMap<String, LoginDetails>();

        /**
         * Panel which holds ok and cancel buttons
         */
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(_okButton);
        buttonPanel.add(_cancelButton);
        // OK starts disabled and is enabled later by updateLog or the focus listener once a user
        // name is entered.
        _okButton.setEnabled(false);

        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A password with an inner space keeps the dialog open with no message; leading
                // and trailing spaces are trimmed before the check, so " abc " passes while "a b"
                // does not.
                boolean isValid = checkForSpace();
                if (isValid) {
                    // Set before hiding because hiding releases the modal wait in showMe, which
                    // then returns this value.
                    dialogResult = SUCCESS;
                    // Unchecking remember before OK also drops any entry stored earlier for this
                    // host, so the next showMe for it starts with empty fields.
                    if (isRememberCredentialsSelected) {
                        rememberCredentials();
                    } else {
                        resetCredentials();
                    }
                    setVisible(false);
                }

            }
        });

        /**
         * Set the proper language resource to the different components of the
         * pane.
         */
        setLanguageResource();

        /**
         * Get a reference to the different text fields
         */

        _fields.addElement(_unameField);
        _fields.addElement(_pwdField);
        _fields.addElement(_exeunameField);
        _fields.addElement(_exepwdField);

        // Each document gets the shared listener and a name property, readable later through
        // getProperty.
        _unameField.getDocument().addDocumentListener(_docListener);
        _unameField.getDocument().putProperty("name", "UserName");

        _pwdField.getDocument().addDocumentListener(_docListener);
        _pwdField.getDocument().putProperty("name", "Password");

        _exeunameField.getDocument().addDocumentListener(_docListener);
        _exeunameField.getDocument().putProperty("name", "ExeUserName");

        _exepwdField.getDocument().addDocumentListener(_docListener);
        _exepwdField.getDocument().putProperty("name", "ExePassword");

        // Enter in the user name field moves focus to the password field instead of pressing OK.
        _unameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _pwdField.requestFocus();
            }
        });

        // Rechecks OK whenever any of the four fields loses focus, using trimmed text: a user name
        // of only spaces passes updateLog's length test but disables OK here once focus leaves a
        // field.
        FocusListener userInfoFieldsFocusListener = new FocusListener() {
            public void focusLost(FocusEvent kevt) {
                // With the command section off only the login user name is required; with it on,
                // both user names must be non-blank.
                if (false == _bCheckAdditionalInfo) {
                    if (_unameField.getText().trim().length() > 0) {
                        _okButton.setEnabled(true);
                    } else {
                        _okButton.setEnabled(false);
                    }
                } else {
                    if (_unameField.getText().trim().length() > 0
                            && _exeunameField.getText().trim().length() > 0) {
                        _okButton.setEnabled(true);
                    } else {
                        _okButton.setEnabled(false);
                    }
                }
            }

            public void focusGained(FocusEvent kevt) {
            }
        };

        _unameField.addFocusListener(userInfoFieldsFocusListener);
        _exeunameField.addFocusListener(userInfoFieldsFocusListener);
        _pwdField.addFocusListener(userInfoFieldsFocusListener);
        _exepwdField.addFocusListener(userInfoFieldsFocusListener);

        // Enter in the command user name field moves on to the command password.
        _exeunameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _exepwdField.requestFocus();
            }
        });

        // Enter in the last field presses OK when it is enabled; otherwise focus moves to Cancel,
        // since a required user name is still missing.
        _exepwdField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_okButton.isEnabled()) {
                    _okButton.doClick();
                } else {
                    _cancelButton.requestFocus();
                }
            }
        });

        // Cancel records FAILURE and hides the dialog, ending the modal wait in showMe; no stored
        // credentials change.
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogResult = FAILURE;
                setVisible(false);
            }
        });

        _descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _unameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _pwdLabel.setHorizontalAlignment(SwingConstants.LEFT);

        _exedescriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _exeunameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _exepwdLabel.setHorizontalAlignment(SwingConstants.LEFT);

        _descriptionLabel.setForeground(Color.black);
        _exedescriptionLabel.setForeground(Color.black);

        _componentObjectNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _componentObjectNameLabel.setForeground(Color.black);

        _componentValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _componentValueLabel.setForeground(Color.black);

        _actionNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _actionNameLabel.setForeground(Color.black);

        _hostNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _hostNameLabel.setForeground(Color.black);

        _hostValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _hostValueLabel.setForeground(Color.black);

        // The dialog itself handles both checkbox events in itemStateChanged.
        _chkRememberCredentials.addItemListener(this);

        // The command checkbox starts unchecked, matching the command panel that is hidden below.
        _chkCommandCredentials.setSelected(false);
        _chkCommandCredentials.addItemListener(this);

        _compInfoPnl = new JPanel();
        _compInfoPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        _compInfoPnl.add(_componentObjectNameLabel);
        _compInfoPnl.add(_componentValueLabel);

        _hostInfoPnl = new JPanel();
        _hostInfoPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        _hostInfoPnl.add(_hostNameLabel);
        _hostInfoPnl.add(_hostValueLabel);

        _unameField.setPreferredSize(new Dimension(25, 20));

        /**
         * Put all elements on the pane
         */

        extendDialogPanel(getContentPane());
        // The command section starts hidden and is shown only while the command checkbox is
        // checked.
        exelabelPanel.setVisible(false);

        addWindowListener(new WindowAdapter() {
            // Each time the dialog is activated, focus returns to the user name field.
            public void windowActivated(WindowEvent e) {
                _unameField.requestFocusInWindow();
            }

            // Closing with the window control counts as Cancel; the dialog is hidden rather than
            // disposed, so the single instance can be shown again.
            public void windowClosing(WindowEvent e) {
                dialogResult = FAILURE;
                setVisible(false);
            }
        });

        // Sizes the dialog to its content; this also gives the Cancel button the real size that
        // showMe later copies to OK.
        pack();
    }

    /**
     * Lays out the dialog panel to hold user information fields
     * for different things
     * 
     * @param Container
     * @return void
     * 
     */

    public void extendDialogPanel(Container containerPanel) {
        // Builds one column of rows from 0 to 15: component info, action name, host info,
        // description, the login labels and fields, the command panel, both checkboxes and the
        // buttons. Unused row numbers leave no gap because GridBagLayout gives empty rows no
        // height.
        Container conPane = containerPanel;
        conPane.setLayout(new GridBagLayout());
        // The same constraints object is changed and reused for each add; GridBagLayout copies the
        // constraints on each add, so later changes do not move components added earlier.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(10, 5, 5, 5);
        conPane.add(_compInfoPnl, c);

        // Settings such as gridwidth, anchor and insets carry over to later adds until set again,
        // so each block restates only what it changes.
        c.gridwidth = 2;
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(5, 10, 5, 5);
        conPane.add(_actionNameLabel, c);

        c.gridy = 2;
        c.gridwidth = 1;
        c.insets = new Insets(10, 5, 5, 5);
        conPane.add(_hostInfoPnl, c);

        c.gridx = 0;
        c.gridwidth = 2;
        c.insets = new Insets(5, 0, 5, 5);
        c.gridy = 3;
        conPane.add(_descriptionLabel, c);

        c.gridy = 4;
        c.gridwidth = 1;
        c.insets = new Insets(10, 20, 5, 20);
        conPane.add(_unameLabel, c);

        c.gridwidth = 1;
        c.gridy = 5;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 20, 5, 20);
        conPane.add(_unameField, c);

        c.gridwidth = 1;
        c.gridy = 6;
        c.insets = new Insets(0, 20, 5, 20);
        c.anchor = GridBagConstraints.WEST;
        conPane.add(_pwdLabel, c);
        c.gridwidth = 1;
        c.gridy = 7;
        c.anchor = GridBagConstraints.WEST;
        conPane.add(_pwdField, c);

        // The command fields sit in their own panel with their own constraints, so hiding
        // exelabelPanel takes the whole section out of the layout in one step.
        exelabelPanel.setLayout(new GridBagLayout());
        GridBagConstraints cmdexec = new GridBagConstraints();
        cmdexec.fill = GridBagConstraints.HORIZONTAL;
        cmdexec.gridx = 0;
        cmdexec.gridy = 0;
        cmdexec.anchor = GridBagConstraints.NORTHWEST;
        cmdexec.insets = new Insets(0, 0, 5, 0);
        exelabelPanel.add(_exedescriptionLabel, cmdexec);

        cmdexec.gridwidth = 1;
        cmdexec.gridy = 1;
        cmdexec.insets = new Insets(10, 25, 5, 20);
        exelabelPanel.add(_exeunameLabel, cmdexec);

        cmdexec.gridy = 2;
        cmdexec.insets = new Insets(0, 25, 5, 0);
        exelabelPanel.add(_exeunameField, cmdexec);

        cmdexec.gridwidth = 1;
        cmdexec.gridy = 3;
        exelabelPanel.add(_exepwdLabel, cmdexec);
        cmdexec.gridy = 4;
        exelabelPanel.add(_exepwdField, cmdexec);

        cmdexec.gridy = 8;
        cmdexec.insets = new Insets(5, 0, 0, 0);
        cmdexec.gridwidth = 1;
        cmdexec.fill = GridBagConstraints.EAST;
        cmdexec.anchor = GridBagConstraints.WEST;
        // The command panel is placed with cmdexec, the nested panel's constraints, at row 8 of
        // the outer grid.
        conPane.add(exelabelPanel, cmdexec);

        // Back to the outer constraints c, which still hold the values from the password row, for
        // the two checkboxes.
        c.gridy = 9;
        conPane.add(_chkRememberCredentials, c);

        c.gridy = 10;
        conPane.add(_chkCommandCredentials, c);

        // Adding the buttons here takes them out of any panel they were in before, since a Swing
        // component has only one parent.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.add(_okButton);
        buttonPanel.add(_cancelButton);
        c.gridx = 0;
        c.gridy = 15;
        conPane.add(buttonPanel, c);
    }

    /**
     * Sets the component information on the credentials dialog This informaion
     * is being set before invoking the showme() method. This information is
     * setting the component name,action name which is being invoked and
     * remotehost information
     * 
     * @param String
     *            , String, String, String, String, boolean
     * @return boolean false if the host name cannot be resolved
     */

    public boolean setComponentsInformation(String objnamelabel, String objectvalue,
            String actionname, String hostname, String osclass, boolean bReqCmndCredentials) {
        // Returns false only when the host name cannot be resolved.
        boolean bResult = true;
        _componentObjectNameLabel.setText(objnamelabel + " : ");
        _componentValueLabel.setText(objectvalue);
        _actionNameLabel.setText(actionname);
        _hostValueLabel.setText(hostname);
        _bReqExecuteCredentials = bReqCmndCredentials;

        // Example: osclass "windows" disables the command checkbox even when bReqCmndCredentials
        // is true; any other class enables it exactly when command credentials are requested. A
        // null osclass throws here.
        if (true == osclass.equalsIgnoreCase(OSTYPE)) {
            _chkCommandCredentials.setEnabled(false);
        } else {
            _chkCommandCredentials.setEnabled(bReqCmndCredentials);
        }

        // Resolves the name and keys the map by its textual address, so different names for the
        // same address share remembered credentials.
        try {
            InetAddress address = InetAddress.getByName(hostname);
            _hostname = address.getHostAddress();

        } catch (UnknownHostException e) {
            // On failure a WaitDialog reports the unknown host, and _hostname keeps its earlier
            // value.
            bResult = false;
            Vector<String> vecWaitDlgLabels = new Vector<String>();
            vecWaitDlgLabels.add(_searchBundle.getString(WAIT_DIALOG_LABEL) + objectvalue);
            vecWaitDlgLabels.add(actionname);
            WaitDialog progressdlg = null;
            progressdlg = new WaitDialog(Framework.getInstance().getApplicationFrame(),
                    actionname, vecWaitDlgLabels, "");
            progressdlg.addProgressText(_searchBundle.getString(UNKNOWN_HOST) + hostname);
            progressdlg.showMe();
        }
        // Reapplies the remember checkbox text from the bundle on every call.
        _chkRememberCredentials.setText(_searchBundle.getString(LOGON_REMEMBER_CREDENTIALS_BUTTON));
        return bResult;
    }

    /**
     * Overridden method to capture item state change events
     * 
     * On state change of _chkRenemberCredentials & _chkCommandCredentials,
     * perfoming operations on dialog
     * 
     * @param ItemEvent
     *            e
     * @return void
     * 
     */

    public void itemStateChanged(ItemEvent e) {
        // Item events come both from user clicks and from setSelected calls that change a box's
        // state, so init and resetField also run these branches.
        Object source = e.getItemSelectable();

        if (source == _chkRememberCredentials) {
            if (true == _chkRememberCredentials.isSelected()) {
                isRememberCredentialsSelected = true;
            } else {
                isRememberCredentialsSelected = false;
            }
        } else if (source == _chkCommandCredentials) {
            if (true == _chkCommandCredentials.isSelected()) {
                // Showing the command section moves focus to its user name field and repacks, so
                // the dialog grows to fit.
                _bCheckAdditionalInfo = true;
                exelabelPanel.setVisible(true);
                _exeunameField.requestFocus();
                pack();
            } else {
                // Hiding the section also clears both command fields, so values typed before
                // unchecking are not returned by getExeUserId or stored by rememberCredentials.
                _bCheckAdditionalInfo = false;
                exelabelPanel.setVisible(false);
                _exeunameField.setText("");
                _exepwdField.setText("");
                pack();
            }
            // Rechecks OK because the command user name requirement just changed; the remember box
            // does not affect it.
            updateLog();
        }
    }

    /**
     * This function returns user id
     * 
     * @param void
     * @return String user id
     */

    public String getUserId() {
        // Returns the raw text, untrimmed.
        return _unameField.getText();
    }

    /**
     * This function sets user id
     * 
     * @param String
     *            user id
     * @return void
     */

    public void setUserId(String userid) {
        // Setting the text fires the document listener, so OK is re-evaluated.
        _unameField.setText(userid);
        userName = userid;
    }

    /**
     * This function requests for remember credentials
     * 
     * @param boolean
     *            whether to remember credentials or not
     * @return void
     */

    public void setRememberCredentials(boolean remember) {
        // Fires itemStateChanged only when the state actually changes, which updates
        // isRememberCredentialsSelected.
        _chkRememberCredentials.setSelected(remember);

    }

    /**
     * This function sets for command execution credentials
     * 
     * @param boolean
     *            whether to request command execution credentials
     * @return void
     */
    public void setCommandExecutionCredentials(boolean cmdexecutioncrdentials) {
        // Unchecking through here hides the command panel and clears the command fields via
        // itemStateChanged, but only if the box was checked.
        _chkCommandCredentials.setSelected(cmdexecutioncrdentials);

    }

    /**
     * This function returns password
     * 
     * @param void
     * @return String
     */
    public String getPassword() {
        // Copies the password field's characters into a new String on each call.
        return new String(_pwdField.getPassword());
    }

    /**
     * This function sets password
     * 
     * @param String
     * @return void
     */

    public void setPassword(String passwd) {
        _pwdField.setText(passwd);
        password = passwd;
    }

    /**
     * This function returns user id for command execution
     * 
     * @param void
     * @return String
     */

    public String getExeUserId() {
        return _exeunameField.getText();
    }

    /**
     * This function sets user id for exe
     * 
     * @param String
     * @return void
     */
    public void setExeUserId(String exeuserid) {
        _exeunameField.setText(exeuserid);
    }

    /**
     * This function returns exe password
     * 
     * @param none
     * @return String
     */
    public String getExePassword() {
        return new String(_exepwdField.getPassword());
    }

    /**
     * This function sets exe password
     * 
     * @param String
     * @return void
     */

    public void setExePassword(String exepasswd) {
        _exepwdField.setText(exepasswd);
    }

    /**
     * This function enables the ok button only when the required user names
     * are filled in
     * 
     * @param none
     * @return void
     */
    protected void updateLog() {
        // Uses raw document lengths, so whitespace counts as content here, unlike the trimmed
        // check in the focus listener.
        Document unameDoc = _unameField.getDocument();
        Document exeunameDoc = _exeunameField.getDocument();

        // Example: user "admin" with the command box checked and an empty command user name
        // disables OK; unchecking the box enables it.
        if (unameDoc.getLength() > 0
                && (!_chkCommandCredentials.isSelected() || exeunameDoc.getLength() > 0)) {
            _okButton.setEnabled(true);
        } else {
            _okButton.setEnabled(false);
        }
    }

    /**
     * This function sets the resource to the dialog
     * 
     * @return void
     */

    protected void setLanguageResource() {
        // Called once from the constructor to set every fixed label and button text from the
        // bundle.
        _okButton.setText(_searchBundle.getString(LOGON_OK_BUTTON));
        _cancelButton.setText(_searchBundle.getString(LOGON_CANCEL_BUTTON));

        _unameLabel.setText(_searchBundle.getString(LOGON_USERNAME_LABEL));
        _pwdLabel.setText(_searchBundle.getString(LOGON_PASSWD_LABEL));

        _exeunameLabel.setText(_searchBundle.getString(LOGON_EXEUSERNAME_LABEL));
        _exepwdLabel.setText(_searchBundle.getString(LOGON_EXEPASSWD_LABEL));

        _descriptionLabel.setText(_searchBundle.getString(LOGON_DESCRIPTION_LABEL));
        _exedescriptionLabel.setText(_searchBundle.getString(LOGON_EXEDESCRIPTION_LABEL));

        _chkRememberCredentials.setText(_searchBundle.getString(LOGON_REMEMBER_CREDENTIALS_BUTTON));
        _chkCommandCredentials.setText(_searchBundle
                .getString(LOGON_SHOW_COMMAND_CREDENTIALS_BUTTON));

        _hostNameLabel.setText(_searchBundle.getString(HOST_LABEL));

    }

    /**
     * Shows the credentials dialog to the user
     * 
     * @param boolean
     *            whether the dialog is actually shown
     * @return int the dialog result
     */

    public int showMe(boolean mustshow) {
        // Copies Cancel's current size to OK so both buttons match; that size comes from the
        // constructor's pack.
        int width = _cancelButton.getWidth();
        int height = _cancelButton.getHeight();
        _okButton.setPreferredSize(new Dimension(width, height));
        _okButton.revalidate();
        // init must run before showing so the fields reflect the map entry for the host set by
        // setComponentsInformation.
        init();
        setLocationRelativeTo(Framework.getInstance().getApplicationFrame());
        // With mustshow false the dialog is prepared but not shown, and the returned value is
        // whatever dialogResult held from the last showing.
        if (true == mustshow) {
            pack();
            // Blocks here because the dialog is modal; OK, Cancel or closing the window sets
            // dialogResult and then hides it.
            setVisible(true);
        }
        return dialogResult;
    }

    /**
     * This function is used to initialize the Credentials Dialog Variables If no
     * data is available for credentials form the map, the text feilds are
     * cleared
     * 
     * @param void
     * @return void
     */

    private void init() {
        // Keyed by the address from the last successful setComponentsInformation call.
        if (true == mapHostnameLoginDetails.containsKey(_hostname)) {
            setUserId(mapHostnameLoginDetails.get(_hostname).getLoginUserToRemoteHost());
            setPassword(mapHostnameLoginDetails.get(_hostname).getLoginPasswordToRemoteHost());

            // The command fields are filled before the checkbox is set, because unchecking through
            // itemStateChanged would clear them.
            setExeUserId(mapHostnameLoginDetails.get(_hostname).getCmdExecuteUserToRemoteHost());
            setExePassword(mapHostnameLoginDetails.get(_hostname).getCmdExecutePasswordToRemoteHost());

            // Example: a stored command user "ops" rechecks the command box and shows the panel;
            // an empty stored command user leaves it unchecked.
            if (_bReqExecuteCredentials) {
                setCommandExecutionCredentials(mapHostnameLoginDetails.get(_hostname)
                        .getCmdExecuteUserToRemoteHost().length() > 0);
            } else {
                // If the box was already unchecked no item event fires, so the command fields are
                // cleared explicitly here.
                setCommandExecutionCredentials(false);
                setExeUserId("");
                setExePassword("");
            }
            // Checking remember keeps the entry on the next OK unless the user unchecks it.
            setRememberCredentials(true);
        } else {
            // With no entry for the host, all fields are cleared and both boxes unchecked.
            resetField();
        }
    }

    /**
     * Checks that the trimmed password contains no space
     */
    protected boolean checkForSpace() {
        boolean isValid = true;
        String text = null;
        // Only the password field is checked; after trimming, an inner space fails, and a password
        // of only spaces trims to empty and passes.
        text = new String(_pwdField.getPassword());
        text = text.trim();
        if (text != null && text.indexOf(" ") != -1) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Holder for one host's four credential strings; every field starts as an empty string, so a
     * new record never returns null.
     */
    private class LoginDetails {
        protected String loginUserToRemoteHost           = "";
        protected String loginPasswordToRemoteHost       = "";
        protected String cmdExecuteUserToRemoteHost      = "";
        protected String cmdExecutePasswordToRemoteHost = "";

        public String getCmdExecutePasswordToRemoteHost() {
            return cmdExecutePasswordToRemoteHost;
        }

        public void setCmdExecutePasswordToRemoteHost(String cmdExecutePasswordToRemoteHost) {
            this.cmdExecutePasswordToRemoteHost = cmdExecutePasswordToRemoteHost;
        }

        public String getCmdExecuteUserToRemoteHost() {
            return cmdExecuteUserToRemoteHost;
        }

        public void setCmdExecuteUserToRemoteHost(String cmdExecuteUserToRemoteHost) {
            this.cmdExecuteUserToRemoteHost = cmdExecuteUserToRemoteHost;
        }

        public String getLoginPasswordToRemoteHost() {
            return loginPasswordToRemoteHost;
        }

        public void setLoginPasswordToRemoteHost(String loginPasswordToRemoteHost) {
            this.loginPasswordToRemoteHost = loginPasswordToRemoteHost;
        }

        public String getLoginUserToRemoteHost() {
            return loginUserToRemoteHost;
        }

        public void setLoginUserToRemoteHost(String loginUserToRemoteHost) {
            this.loginUserToRemoteHost = loginUserToRemoteHost;
        }

    }

}

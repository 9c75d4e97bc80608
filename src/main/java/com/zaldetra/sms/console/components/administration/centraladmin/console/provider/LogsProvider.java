package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.IContextConfigParser;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ProviderContextConfig;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.CredentialsDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.Notepad;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.WaitDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is to display MC list of log files and to view the
 * contents of log files(in notepad) on selecting the files from list of log
 * files.
 */

public class LogsProvider extends AbstractDetailProvider implements IDetailProvider {

    /*
     * Member variables --------- Global and Local Variables
     */
    private GridBagPanel _logsPnl = null; // Logs sub panel panel
    private GridBagPanel _centerPnl = null; // Main central panel for
    // detail window
    private JPanel _containerPnl = null; // Conatiner panel for scroll
    // panel
    private JPanel _logFileListPnl = null; // Panel for combo box and view
    // button
    private JScrollPane _scrollPane = null; // Panel for displaying the
    // logs information

    private JLabel _noLogsLbl = null; // Label to display 'No Logs details
    // available'
    private JLabel _statusDescLbl = null; // Status Description label
    private JLabel _logFileComboLbl = null; // Log files combo label
    private JLabel _logFileComboDescLbl = null; // Log files combo
    // description

    private JButton _viewBtn = null; // View Button
    private JComboBox _logFilesCombo = null; // Combo box to show the list
    // of log files
    private ActionListener _viewBtnActListener = null; // View Button
    // Action Listener
    private MouseListener _panelMouseListener = null; // Mouse listener
    // added to the logs and central panels

    private static ResourceBundle _searchBundle = null;
    private static DebugCoordinator _debugCoord = null;

    /**
     * Sent with the file request together with host, OS and sub type.
     */
    private String _strCompObject = null;

    // Contains the Complete path of the selected log file from the logs file
    // list
    private String _strFileMapKey = null;
    // Determines File separator according to OS type
    private String FILE_SEPARATOR = File.separator;
    /**
     * The largest number of trailing folders kept in a displayed file key.
     */
    private int NUMBER_OF_FOLDER_ALLOWED = 3;

    private static final String BUNDLE_NAME = "centraladmin_logs_detail";

    private static final String LOGS_MODULE = "ca_logs_provider_module";
    private static final String LOGS_MODULE_DESC = "ca_logs_provider_module_desc";
    private static final String LOGS_LBL_KEY = "logs_label";
    private static final String LOG_FILES_COMBO_LABEL = "logs_file_combo_label";
    private static final String VIEW_BTN_LABEL_KEY = "view_button_label";
    private static final String COMBOBOX_SEPARATOR = "SEPARATOR";
    private static final String NO_LOGS_PRESENT_LABEL = "no_logs_present_label";
    private static final String LOG_FILE_COMBO_DESC = "logs_file_combo_desc";

    private static final String NO_LOG_PATH_FOUND = "no_log_path_found";
    private static final String ERROR_STRING = "error_string";
    private static final String GET_REMOTE_FILE_ERROR = "get_admin_remote_file_error";

    // Wait dialog resource keys
    private static final String WAIT_DIALOG_TITLE = "wait_dialog_title";
    private static final String WAIT_DIALOG_LABEL = "wait_dialog_label";
    private static final String STATUS_GETTING_LOG_FILE = "status_getting_log_file";
    private static final String WAIT_DIALOG_INITIAL_STATUS = "wait_dialog_initial_status";

    // Wait dialog messages
    private static final String GET_REMOTE_FILE_SUCC = "get_remote_file_succ";
    private static final String CONNECT_HOST_MESAGE = "connect_host_message";

    private static final String LOG_FILE_RETR_ACTION = "log_file_retieval_action";

    // Transaction messages
    private static final String ERROR_GET_DATA = "error_get_data";
    private static final String NULL_SLOT_VAL = "null_slot_value";
    private static final String NULL_MCOBJECT = "null_mcobject";

    // Windows operating system string used to compare with OS
    // returned
    private static final String WINDOWS_OS = "windows";

    /*
     * Necessary variables to show in wait dialog and to enable credentials while
     * getting the file
     */
    private int _nLogFilesCount = 0;
    /**
     * Rebuilt on each setMcObject and sorted with the collator. Keys are display names and values
     * are parent directories.
     */
    private SortedMap<String, String> _mapLogNameToPath = null;

    private String _strCompSelLogFile = "";
    private String _strCompHostName = "";
    private String _strCompOSName = "";
    private String _strCompType = "";

    private String _strCompName = "";

    /* User Credentials */
    private String _strUserID = "";

    private String _strUsrPwd = "";

    private String _strExeUserID = "";

    private String _strExeUserPwd = "";

    // Static block for the debugger
    static {
        // Runs once per class load. ResourceBundle.getString throws if a key is missing, which
        // would make the class fail to initialise.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);

        _debugCoord = SingletonFactory.getDebugInstance();
        _debugCoord.addDebugModule(_searchBundle.getString(LOGS_MODULE), _searchBundle.getString(LOGS_MODULE_DESC));

    }

    // Gives access to the component bus
    private Framework _framework = null;

    public LogsProvider() {

        _framework = Framework.getInstance();

        setContextConfigParser(new IContextConfigParser() {

            // A missing configuration node yields an empty list. Otherwise every "slot" child
            // element registers a slot, and the node itself is returned.
            public Object parse(Node contextConfigNode) {
                if (contextConfigNode == null) {
                    return new ArrayList();
                }

                NodeList nodes = contextConfigNode.getChildNodes();
                int len = nodes.getLength();
                for (int i = 0; i < len; i++) {
                    Node node = nodes.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element lmnt = (Element) node;
                        if (node.getNodeName().equals("slot")) {

                            String name = lmnt.getAttribute("name");
                            // Register the slot holding the log files
                            addContextSlot(name);
                        }
                    }
                }
                return contextConfigNode;
            }
        });
        // Create the GUI
        createGUIElements();
    }

    /**
     * @Description Implementation to display the contents of Log file in
     *              notepad
     */
    private class LogDataConsumer implements ICBDataConsumer {

        String strFileName = null;

        WaitDialog progressdlg = null;

        String componentName = null;

        String compSelLogFile = null;

        public LogDataConsumer(String strFileName, WaitDialog progressdlg, String componentName, String compSelLogFile) {

            this.strFileName = strFileName;
            this.progressdlg = progressdlg;
            this.componentName = componentName;
            this.compSelLogFile = compSelLogFile;

        }

        public void dataAvailable(IComponentBusEvent cbe) {

            // Each request gets its own consumer. Events addressed to other consumers of the same
            // data type are ignored.
            if (this == cbe.getSource()) {

                // The consumer is removed on the first event addressed to it, before the data type
                // is checked. So each consumer handles at most one response.
                _framework.getComponentBus().removeConsumer(this, "get_binary_file_from_mccs");

                final String dataType = cbe.getDataType();

                final MccsResponseData mccsrespdata = (MccsResponseData) cbe.getData();

                if (null != dataType && dataType.equals("get_binary_file_from_mccs")) {

                    // Data is of the type we are looking for.

                    final Vector vec_data = (Vector) mccsrespdata.getData();

                    Object fileData = null;

                    Boolean bResult = false;

                    // The vector is expected to hold the result flag at 0 and, at 1, either the
                    // file bytes or the error text.
                    if (null != vec_data && vec_data.size() > 0) {

                        // get the result of updation

                        bResult = (Boolean) vec_data.get(0);

                        // get the file data or the error text

                        fileData = vec_data.get(1);

                    } // end of if

                    else {

                        debugMessage(_searchBundle.getString(ERROR_GET_DATA), 2);

                    }

                    // Only error code 2 marks a failure. The flag read from the vector is
                    // overwritten either way.
                    if (2 == mccsrespdata.getErrorCode()) { // test
                        // for
                        // errors

                        bResult = false;

                    }

                    else {

                        bResult = true;
                    }

                    // Without a file name or a dialog, the response is dropped and the dialog is
                    // not updated.
                    if (null == strFileName || 0 == strFileName.length() || null == progressdlg) {

                        strFileName = "";

                        bResult = false;

                        return; // ends the transaction
                    }

                    // On failure, the server's error text is shown, and the OK button is enabled
                    // so the user can close the dialog.
                    if (false == bResult) { // transaction failed

                        String strStatus = "\n" + _searchBundle.getString(GET_REMOTE_FILE_ERROR);

                        strStatus += "\n" + fileData;

                        progressdlg.addProgressText("\n" + strStatus);
                        progressdlg.enableOkButton(true);
                        debugMessage(strStatus, 3);
                    }

                    else {

                        String strStatus = "\n" + _searchBundle.getString(GET_REMOTE_FILE_SUCC);

                        strStatus += compSelLogFile;

                        progressdlg.addProgressText(strStatus);

                        progressdlg.enableOkButton(true);

                        // The dialog is hidden before the editor opens. On this path fileData must
                        // be a byte array.
                        progressdlg.setVisible(false);

                        debugMessage(strStatus, 1);

                        if (bResult) {

                            displayEditor(componentName, compSelLogFile, (byte[]) fileData);

                        }
                    }

                } // end of if
                else {

                    debugMessage(_searchBundle.getString(ERROR_GET_DATA), 2);

                }
            }

        } // end of dataAvailable()

    }

    /**
     * @Description Implementation to debug the messages
     */
    private void debugMessage(String msg, int severity) {
        _debugCoord.debugIt(msg, severity);
    }

    /**
     * @Description Displays the log file list for the provided MC Object, while
     *              selecting the CL in Mediator tree
     * @param mcObject -
     *            IMcObject
     * @return boolean
     */
    public synchronized boolean setMcObject(final IMcObject mcObject) {

        // Reset before the list is rebuilt, so the count only covers entries from this object.
        _nLogFilesCount = 0;

        final boolean show = super.setMcObject(mcObject);

        if (null != mcObject && null != mcObject.getMcClass()) {

            // Clears the previous object's files. This fires the combo listener, which skips the
            // empty list.
            _logFilesCombo.removeAllItems();

            // Host name is required to get to make request to mccs server for
            // the remote files
            _strCompHostName = mcObject.getFormattedSlotValueByName("host");

            // OS class is required to get to make request to mccs server for the
            // remote files
            _strCompOSName = mcObject.getFormattedSlotValueByName("os_class");

            // Component name is required to get to make request to mccs server
            // for the remote files
            _strCompName = mcObject.getFormattedSlotValueByName("Name");

            _strCompType = mcObject.getFormattedSlotValueByName("sub_type");

            _strCompObject = mcObject.getFormattedSlotValueByName("object");

            // _mapLogNameToPath holds the log file name and its respective path
            _mapLogNameToPath = new TreeMap<String, String>(new Comparator<String>() {
                // A null argument makes this return -1, so this comparator is not symmetric for
                // nulls. The keys built below are never null. Keys the collator treats as equal
                // share one map entry, and the later put replaces the earlier path.
                public int compare(String s1, String s2) {
                    int comp = -1;
                    if (null != s1 && null != s2) {
                        final Collator objCollator = Collator.getInstance();
                        comp = objCollator.compare(s1, s2);
                    }
                    return comp;
                }

            });

            // Slot names come from "slot" elements in the context configuration. One slot value
            // may list several files.
            Iterator iter = _contextSlots.iterator();

            while (iter.hasNext()) {

                final String strLogFileSlotinXML = (String) iter.next();
                final String strLogFileSlotValue = mcObject.getFormattedSlotValueByName(strLogFileSlotinXML);
                if (null != strLogFileSlotValue) {

                    if (strLogFileSlotValue.trim().length() > 0) {

                        // Add the path of the file to _mapLogNameToPath
                        String strLogFiles = strLogFileSlotValue.replace("[", "]");
                        strLogFiles = strLogFiles.replace("]", ",");
                        final String[] l_str_files = strLogFiles.split(",");
                        final int len = l_str_files.length;
                        String strLogFileWithPath = "";
                        for (int j = 0; j < len; j++) {

                            strLogFileWithPath = l_str_files[j].trim();

                            // Skips the empty pieces left by leading brackets and by doubled
                            // commas.
                            if (strLogFileWithPath.length() > 0) {

                                // Due to the differences of Unix and windows
                                // file structure. The file and path string
                                // should be replaced
                                strLogFileWithPath = strLogFileWithPath.replaceAll("\\\\", "/");

                                // Backslashes were turned into "/" above, so File splits name and
                                // parent the same way whichever platform the console runs on.
                                final File objFile = new File(strLogFileWithPath);
                                final String strLogFileName = objFile.getName();
                                String strLogPath = objFile.getParent();

                                if (null == strLogPath) {
                                    strLogPath = "";
                                }

                                // Any non-empty OS other than "windows" (any case) is treated as
                                // using "/". A null or empty OS falls back to the local separator.
                                if (null != _strCompOSName && _strCompOSName.trim().length() > 0
                                    && false == _strCompOSName.equalsIgnoreCase(WINDOWS_OS)) {

                                    // With an empty parent, FILE_SEPARATOR keeps the value left by
                                    // the previous entry.
                                    if (strLogPath.trim().length() > 0) {

                                        strLogPath = strLogPath.replaceAll("\\\\", "/");
                                        // FILE_SEPARATOR is a field that each entry overwrites.
                                        // The combo listener later splits keys with whatever value
                                        // the last entry left.
                                        FILE_SEPARATOR = "/";
                                    }

                                }

                                else {

                                    // Determines File separator according to OS
                                    // type
                                    FILE_SEPARATOR = File.separator;
                                }

                                // Folders are counted back from the end of the path, up to
                                // NUMBER_OF_FOLDER_ALLOWED. A separator at index 0 is never
                                // counted, so a short rooted path stays whole. Example with "/":
                                // "/opt/app/logs/x/y" has three folders left after "/opt/app", so
                                // the key becomes ".../logs/x/y/" plus the file name. "/var/log"
                                // is short enough to stay as "/var/log/".
                                int iSlashIndex = strLogPath.lastIndexOf(FILE_SEPARATOR);
                                int iStartIndex = -1;
                                int iSlashCounter = 0;
                                String strTempPath = null;
                                String strModFilePath = "";
                                // Walk back over the last folders of the path
                                // so that only the trailing folders are shown,
                                // prefixed with "..."
                                if (iSlashIndex > 0) {

                                    strTempPath = strLogPath.substring(0, iSlashIndex);
                                    iSlashCounter++;
                                } // End of if

                                while (iSlashIndex > 0 && iSlashCounter < NUMBER_OF_FOLDER_ALLOWED) {
                                    iSlashIndex = strTempPath.lastIndexOf(FILE_SEPARATOR);
                                    if (iSlashIndex > 0) {

                                        iStartIndex = iSlashIndex;
                                        strTempPath = strTempPath.substring(0, iSlashIndex);
                                        iSlashCounter++;
                                    } // End of if
                                } // end of while

                                if (iStartIndex > 0) {

                                    strModFilePath = strLogPath.substring(iStartIndex);
                                    strModFilePath = "..." + strModFilePath + FILE_SEPARATOR;
                                }

                                else {

                                    strModFilePath = strLogPath + FILE_SEPARATOR;

                                }

                                // The key is the shortened display text shown in the combo. The
                                // value is the full parent directory sent to the server.
                                _mapLogNameToPath.put(strModFilePath + strLogFileName, strLogPath);
                            }
                        }
                    }

                } // End of if for null string

                else {

                    final String strMsg = _searchBundle.getString(NULL_SLOT_VAL) + strLogFileSlotinXML;
                    debugMessage(strMsg, 2);
                }
            }

            // The count is the number of distinct keys, so duplicate paths across slots are
            // counted once.
            final Iterator it = _mapLogNameToPath.keySet().iterator();

            while (it.hasNext()) {
                ++_nLogFilesCount;
                _logFilesCombo.addItem(it.next());

            }
            // to display the GUI after it's content populated
            displayGUI();

        }

        else {

            // The combo and the map keep their previous contents when no usable object is given.
            debugMessage(_searchBundle.getString(NULL_MCOBJECT), 3);
        }

        return show;
    }

    /**
     * @Description To display the GUI with updated details having mcobject's
     *              file list
     */
    private void displayGUI() {

        // Everything is removed first so that repeated calls rebuild the layout instead of
        // stacking components.
        _logsPnl.removeAll();
        _containerPnl.removeAll();
        _centerPnl.removeAll();
        this.removeAll();

        _logsPnl.setInsets(4, 5, 2, 5);
        _logsPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _searchBundle
            .getString(LOGS_LBL_KEY)));

        _logsPnl.removeMouseListener(_panelMouseListener);
        _centerPnl.removeMouseListener(_panelMouseListener);
        _panelMouseListener = getMouseListener();
        _logsPnl.addMouseListener(_panelMouseListener);

        // The combo and View button are shown only when at least one file was found. Otherwise the
        // "no logs" label is shown.
        if (_nLogFilesCount > 0) {

            // Add the components

            _logsPnl.addFilledComponent(_logFileComboLbl, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL);
            _logsPnl.setInsets(4, 10, 2, 5);
            _logsPnl.addAnchoredComponent(_logFileComboDescLbl, 1, 0, GridBagConstraints.NORTHWEST);
            _logsPnl.setInsets(12, 10, 4, 5);
            _logsPnl.addAnchoredComponent(_logFileListPnl, 2, 0, GridBagConstraints.NORTHWEST);

        }

        else {

            _logsPnl.addFilledComponent(_noLogsLbl, 0, 0, 6, 1, 10);
        }

        _containerPnl.setLayout(new BorderLayout());
        _containerPnl.add(_logsPnl, BorderLayout.NORTH);

        this.revalidate();
        this.repaint();

        // Add the Scroll Panel to the central panel
        _scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        _centerPnl.addMouseListener(_panelMouseListener);
        _centerPnl.addFilledComponent(_scrollPane, 1, 1, 2, 2, GridBagConstraints.BOTH);

        // Add the description label
        _statusDescLbl.setFont(new Font("Dialog", Font.PLAIN, 12));

        _centerPnl.setInsets(0, 5, 0, 5);
        _centerPnl.addFilledComponent(_statusDescLbl, 3, 1, 2, 1, GridBagConstraints.HORIZONTAL);

        // Layout this panel and add the central panel to it

        setLayout(new BorderLayout());
        add(_centerPnl);

    }

    /**
     * @Description Sets the description to status decription label
     * @param desc
     *            Description
     */
    public void setLongDescription(String desc) {

        super.setLongDescription(desc);

        // Shows the text as stored by the parent, not necessarily the argument itself.
        _statusDescLbl.setText(getLongDescription());
    }

    /**
     * @Description Used to get the SMC object which is having the filelist
     *              contents to be displayed
     * @return ISmc
     */
    public ISmc getSmc() {
        // Throws ClassCastException if the current object is not an ISmc.
        return (ISmc) this.getMcObject();
    }

    /**
     * @Description Creates/initializes the GUI Objects to show in logs provider
     */

    private void createGUIElements() {

        // Laying components in a grid bag
        _logsPnl = new GridBagPanel();
        // Container panel for the scroll panel
        _containerPnl = new JPanel();

        // Scroll Panel
        _scrollPane = new JScrollPane(_containerPnl);

        _centerPnl = new GridBagPanel(5, 0, 0, 0);
        // will display the long description
        _statusDescLbl = new JLabel(INFO_ICON, JLabel.LEFT);

        _logFileComboLbl = new JLabel();
        _logFileComboLbl.setForeground(Color.black);
        _logFileComboLbl.setText(_searchBundle.getString(LOG_FILES_COMBO_LABEL));
        _logFileComboLbl.setHorizontalAlignment(JLabel.LEFT);

        _logFileComboDescLbl = new JLabel();
        _logFileComboDescLbl.setForeground(Color.black);
        _logFileComboDescLbl.setText(_searchBundle.getString(LOG_FILE_COMBO_DESC));
        _logFileComboDescLbl.setHorizontalAlignment(JLabel.LEFT);

        _logFilesCombo = new JComboBox(new DefaultComboBoxModel());
        _logFilesCombo.setBackground(Color.white);
        _logFilesCombo.setFont(UIManager.getFont("Label.font"));
        _logFilesCombo.setRenderer(new ComboBoxRenderer());
        _logFilesCombo.setPreferredSize(new Dimension(300, 25));
        _logFilesCombo.addActionListener(new ActionListener() {

            // Action Listener for Log file

            public void actionPerformed(ActionEvent ae) {

                // JComboBox fires this listener when its selection changes, including while items
                // are removed or the first item is added. The count check ignores events while the
                // list is empty.
                if (0 < ((JComboBox) ae.getSource()).getItemCount()) {

                    _strFileMapKey = (String) ((JComboBox) ae.getSource()).getSelectedItem();
                    // Keys always end with the separator followed by the file name, so the text
                    // after the last separator is the file name. If the separator is not found,
                    // lastIndexOf gives -1 and the whole key is used.
                    _strCompSelLogFile = _strFileMapKey.substring(_strFileMapKey.lastIndexOf(FILE_SEPARATOR) + 1, _strFileMapKey
                        .length());
                }

            }

        });

        _viewBtn = new JButton(_searchBundle.getString(VIEW_BTN_LABEL_KEY));
        Font btnFnt = _viewBtn.getFont().deriveFont(Font.PLAIN);
        _viewBtn.setFont(btnFnt);
        _viewBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _viewBtn.setPreferredSize(new Dimension(75, 25));
        _viewBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _viewBtnActListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewLogFile();

            }

        };

        _viewBtn.addActionListener(_viewBtnActListener);

        _noLogsLbl = new JLabel();
        _noLogsLbl.setForeground(Color.black);
        _noLogsLbl.setText(_searchBundle.getString(NO_LOGS_PRESENT_LABEL));
        _noLogsLbl.setHorizontalAlignment(JLabel.LEFT);

        _logFileListPnl = new JPanel();
        _logFileListPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        _logFileListPnl.add(_logFilesCombo);
        _logFileListPnl.add(_viewBtn);

    }

    /**
     * @Description viewLogFile() - responsible for viewing the log file if
     *              log file is exist otherwise sends a msg to the user that log
     *              file doesnt exists
     */
    private void viewLogFile() {

        // The lookup uses the display key of the current selection. A missing or blank path shows
        // an error dialog and sends no request.
        final String strLogPath = _mapLogNameToPath.get(_strFileMapKey);

        if (null != strLogPath && strLogPath.trim().length() > 0) {

            // Credentials are requested before the wait dialog opens. Nothing is sent unless they
            // are confirmed.
            boolean bRet = getUserCredentials();

            if (bRet) {

                Vector<String> vecWaitDlgLabels = new Vector<String>();
                vecWaitDlgLabels.add(_searchBundle.getString(WAIT_DIALOG_LABEL) + _strCompName);
                vecWaitDlgLabels.add(_searchBundle.getString(STATUS_GETTING_LOG_FILE) + _strCompSelLogFile);
                WaitDialog progressdlg = null;

                progressdlg = new WaitDialog(Framework.getInstance().getApplicationFrame(),
                    _searchBundle.getString(WAIT_DIALOG_TITLE), vecWaitDlgLabels, _searchBundle
                        .getString(WAIT_DIALOG_INITIAL_STATUS));

                progressdlg.showMe(); // will display the lable's and
                // buttons on wait dialog
                getLogFileContents(progressdlg, strLogPath, _strCompSelLogFile);
            }

        }

        else {

            final String strNoLogPathFound = _searchBundle.getString(NO_LOG_PATH_FOUND);

            JOptionPane.showMessageDialog(null, strNoLogPathFound, _searchBundle.getString(ERROR_STRING),
                JOptionPane.ERROR_MESSAGE);
            debugMessage(strNoLogPathFound, 3);
        }

    }

    /**
     * @Description Displays the user credentials dialog to get the credentials
     *              if operating system & host name are present
     * @return boolean - true if user provides the credentials otherwise false
     */
    private boolean getUserCredentials() {

        boolean bRet = false;
        // The credentials dialog needs both host and OS. If either is blank, an error dialog names
        // both slots and false is returned.
        if (null != _strCompHostName && _strCompHostName.trim().length() > 0 && null != _strCompOSName
            && _strCompOSName.trim().length() > 0) {

            // Gets the instance of CredentialsDialog
            CredentialsDialog objCredentials = CredentialsDialog.getInstance();

            boolean bRetn = objCredentials.setComponentsInformation(_strCompType, _strCompName, _searchBundle
                .getString(LOG_FILE_RETR_ACTION), _strCompHostName, _strCompOSName, false);

            if (true == bRetn) {

                int b_result = objCredentials.showMe(true);

                // The fields are overwritten with whatever the dialog holds, even when it was not
                // confirmed. Only result 1 lets the request proceed.
                _strUserID = objCredentials.getUserId();
                _strUsrPwd = objCredentials.getPassword();

                _strExeUserID = objCredentials.getExeUserId();
                _strExeUserPwd = objCredentials.getExePassword();
                // If user provides the credentials then retrieve the contents
                // of the selected log file
                if (1 == b_result) {

                    bRet = true;
                } // end of if

            } // end of if

        }

        else {

            final Vector<String> vecWaitDlgLabels = new Vector<String>();
            vecWaitDlgLabels.add(_searchBundle.getString(WAIT_DIALOG_LABEL) + _strCompName);
            vecWaitDlgLabels.add(_searchBundle.getString(STATUS_GETTING_LOG_FILE) + _strCompSelLogFile);
            WaitDialog progressdlg = null;
            progressdlg = new WaitDialog(Framework.getInstance().getApplicationFrame(), _searchBundle
                .getString(WAIT_DIALOG_TITLE), vecWaitDlgLabels, _searchBundle.getString(ERROR_STRING) + ": ");

            progressdlg.addProgressText("\n" + _searchBundle.getString(NULL_SLOT_VAL) + "\n"
                + "host" + " , " + "os_class");

            progressdlg.showMe();

        }

        return bRet;

    }

    /**
     * @Description sendRequestToMCCS()-To send request and input parameters to
     *              MCCS through MccsChannel
     * @param strLogFileName
     * @param strLogPath
     * @param progressdlg
     */
    private void sendRequestToMCCS(String strLogFileName, String strLogPath, WaitDialog progressdlg) {
        // Gets the channel
        MccsChannel _channel = MccsSingletonFactory.getChannelInstance();

        // Instantiate the File Data Consumer
        LogDataConsumer fileDataConsumer = new LogDataConsumer(strLogFileName, progressdlg, _strCompName,
            _strCompSelLogFile);

        // Register the data consumer
        _framework.getComponentBus().addConsumer(fileDataConsumer, "get_binary_file_from_mccs");

        // Send request to mccs server
        _channel.getRemoteComponentBinaryFile(_strUserID, _strUsrPwd, _strExeUserID, _strExeUserPwd, strLogPath,
            strLogFileName, _strCompHostName, _strCompOSName, fileDataConsumer, _strCompType, _strCompObject);

    }

    /**
     * @Description getLogFileContents - gets the log file from the MCCS server
     * @param progressdlg
     *            - WaitDialog
     * @param strLogPath
     *            - path of the log file to be retrived from server
     * @param strLogFile -
     *            Log file selected from File list
     */
    private void getLogFileContents(WaitDialog progressdlg, String strLogPath, String strLogFile) {

        String strStatus = "";
        try {

            strStatus = "\n" + _searchBundle.getString(CONNECT_HOST_MESAGE) + _strCompHostName;
            strStatus += "\n" + _searchBundle.getString(STATUS_GETTING_LOG_FILE);
            strStatus += strLogFile;

            progressdlg.addProgressText("\n" + strStatus);

            // sendRequestToMCCS registers the consumer before it sends the request, so a response
            // cannot arrive unobserved.
            sendRequestToMCCS(strLogFile, strLogPath, progressdlg);
            // The consumer enables the button again when the response arrives.
            progressdlg.enableOkButton(false);

        }

        catch (Exception e) {

            // Any exception while building the status text or sending the request is reported in
            // the dialog and in the debug log, and is not propagated.
            strStatus = "\n" + _searchBundle.getString(GET_REMOTE_FILE_ERROR);
            progressdlg.addProgressText("\n" + strStatus);
            debugMessage(strStatus, 3);
        }

    }

    /**
     * @Description This helper method is used to display the contents string
     *              passed to the Editor.
     */
    private void displayEditor(String compName, String compSelLogFile, byte[] fileData) {

        // Each view opens a new editor window.
        Notepad notepad = new Notepad(false, compName);
        notepad.setFileName(compSelLogFile);
        notepad.setBinaryDocumentInNotepad(fileData, compSelLogFile);
        notepad.displayEditor();

    }

    /**
     * @Description Implementation of setContextConfig()
     * @param configs -
     *            LinkedList of ProviderContextConfig [contains the log file
     *            name]
     */
    public void setContextConfig(LinkedList configs) {

        super.setContextConfig(configs);

        // Runs after the parent call, so slots registered before this point are discarded.
        _contextSlots.clear();

        Iterator it = configs.iterator();
        while (it.hasNext()) {

            ProviderContextConfig context_config = (ProviderContextConfig) it.next();
            String slotName = context_config.getName();

            for (int j = 0; j < _contextSlots.size(); j++) {

                String l_strslot = (String) _contextSlots.get(j);

                if (slotName.equals(l_strslot)) {

                }
            }
            if (!_contextSlots.contains(slotName)) {
                addContextSlot(slotName);
            }
        }

        revalidate();
        repaint();

    }

    /**
     * @Description Component related class to display the List Contents
     */
    private class ComboBoxRenderer extends JLabel implements ListCellRenderer {

        JSeparator separator;

        public ComboBoxRenderer() {

            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

            String str = (value == null) ? "" : value.toString();
            // The item text "SEPARATOR" is drawn as a horizontal line instead of a label. A null
            // value is drawn as empty text.
            if (COMBOBOX_SEPARATOR.equals(str)) {

                return separator;
            }

            // Colours are set on every call because this one label is reused for all rows.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }

            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            setText(str);

            return this;
        }

    }
}

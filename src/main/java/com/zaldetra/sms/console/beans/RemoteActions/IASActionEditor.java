/*
 * Swing dialog that gathers the settings for a remote action and creates that action on a chosen
 * cell. The settings are label, group, command, access groups, OS, cell, admin server, ECF,
 * timeout, look-up flag and deploy script. Choosing a cell sends a select query over the component
 * bus, and two nested consumers fill the admin-server combo from the replies. The add button
 * validates the names and sends an informational event to the cell. The event id in that reply
 * then drives a synchronous add request, a metadata registration through the admin API and, if
 * that throws, a synchronous delete; on success the rule text and an XML task description go to
 * CellActionMgr. The dialog and its bus consumers share the form fields, the OS and true/false
 * maps, and the current cell id and query id.
 */
package com.zaldetra.sms.console.beans.RemoteActions;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.ecfeditor.EcfEditor;
import com.zaldetra.sms.console.beans.ecfeditor.IECFCriteriaResult;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each instance performs at most one add. After the add button passes validation, the dialog sends
 * its event, hides, cleans up and disposes itself. The reply handler still reads the values held
 * by its text fields and combos, because disposing does not clear their contents.
 */
public class IASActionEditor extends AbstractConsoleDialog { 

    /**
     * Plain variant of the look-and-feel label font, applied to every field, combo and button
     * built here and in the access-group dialog.
     */
    private Font            _plainFont = null;
    
    private JLabel          _actionLabel = null;
    private JLabel          _timeOutLbl = null;
    private JLabel          _deployLbl = null;
    private JLabel          _scriptNameLbl = null;
    private JLabel          _scriptPathLbl = null;
    private JLabel          _actionNameLbl = null;
    private JLabel          _accessGroupLbl = null;
    private JLabel          _actionGroupLbl = null;
    private JLabel          _runLocationLbl = null;
    private JLabel          _ecfLbl = null;
    private JLabel          _lookupcrLbl = null;
    private JLabel          _commandLbl = null;
    private JLabel          _OSLbl = null;
    private JLabel          _IASNameLbl = null;
    private JLabel          _IMNAMELbl = null;
    
    private JButton         _addActionBtn = null;
    private JButton         _ecfBtn = null;
    private JButton         _userAccessGrpBtn = null;
    private JButton         _closeBtn = null;
    
    /**
     * Shows the localized true/false labels; its selection is mapped back through _mapTrueFalse
     * and sent as the look-up flag in both the add request and the rule text.
     */
    private JComboBox       _lookupCRCombo = null;
    private JComboBox       _osCombo = null;
    private JTextField      _iasText = null;
    private JComboBox       _iasCombo = null;
    
    private JTextField      _actionGroupText = null;
    private JTextField      _actionLabelText = null;
    private JTextField      _timeoutText = null;
    private JTextField      _scriptNameText = null;
    private JTextField      _scriptPathText = null;
    /**
     * Shows the localized true/false labels; its item listener turns the script name and path
     * fields on or off.
     */
    private JComboBox       _deployCombo = null;
    /**
     * Holds CellIdentifier objects rather than strings; displayECFEditor and setAddActionButton
     * cast the selection back to CellIdentifier.
     */
    private JComboBox       _IMCombo = null;
    private JTextField      _actionNameText = null;
    private JTextField      _ecfText = null;
    private JTextField      _commandText = null;
    private JTextField      _userAccGrpsText = null;
    
    private JRadioButton    _runTaskRadioButton = null;
    private JRadioButton    _runRemoteTaskRadioButton = null;
    
    private EcfEditor       _ecfEditor = null;

    /**
     * Maps each localized OS label shown in the OS combo to the token sent to the cell. If the
     * bundle gives 'Windows' for windows, selecting 'Windows' sends 'windows'. As a TreeMap it
     * hands the labels to the combo in sorted key order.
     */
    private Map<String, String>    _mapOS = null;
    /**
     * Admin-server names from the last cell query, stored as both key and value. The TreeMap sorts
     * them and collapses duplicates before populateIASCombo copies them into the combo.
     */
    private Map<String, String>    _mapIAS = null;
    /**
     * Maps the two localized boolean labels to 'true' or 'false'. The deploy and look-up combos
     * show the labels, and the reply handler converts the selections back through this map.
     */
    private Map<String, String>    _mapTrueFalse = null;
    
    private WindowAdapter   _mainWindowListener = null;
    private ActionListener  _closeBtnListener = null;
    private ActionListener  _addActionBtnListener = null;
    private ActionListener  _ecfBtnListener = null;
    private ActionListener  _IMComboListener = null;
    private ActionListener  _userAccGrpBtnListener = null;
    
    private KeyListener     _txtListener = null;
    /**
     * Registered under 'ChangedCellStatus' at the end of initGUIElements and removed again by
     * cleanup or by the window-closing handler.
     */
    private ICBDataConsumer _cellStatusConsumer = null;

    /**
     * Loaded once in the static block and shared by every instance, by the nested access-group
     * dialog and by all bus consumers for their texts.
     */
    private static ResourceBundle  _searchBundle;
    
    private static final String BUNDLE_NAME                     = "ias_action_editor";
    private static final String IAS_ACTION_EDITOR_TITLE         = "ias_action_editor_title";
    private static final String REMOTE_ACTION_REQUEST         = "remote_action_request";
    private static final String ADD_ACTION_BTN_LABEL            = "add_action_btn_label";
    private static final String CLOSE_BTN_LABEL                 = "close_btn_label";
    private static final String ACTION_NAME                     = "action_name";
    private static final String ACTION_GROUP                     = "action_group";
    private static final String RUN_LOCATION                    = "run_location";
    private static final String ACCESS_GROUP                    = "access_group";
    private static final String OK_BTN_LABEL                    = "ok_btn_lbl";
    private static final String ECF                             = "ecf";
    private static final String COMMAND                         = "command";
    private static final String RUN_REMOTE_TASK                 = "run_remote_task";
    private static final String RUN_TASK                        = "run_task";
    private static final String OS                              = "os";
    private static final String IAS_NAME                        = "ias_name";
    private static final String IM_NAME                         = "im_name";
    private static final String WINDOWS                         = "windows";
    private static final String SOLARIS                         = "solaris";
    private static final String HPUX                            = "hpux";
    private static final String AIX                             = "aix";
    private static final String LINUX                           = "linux";
    private static final String TRUE                            = "true";
    private static final String FALSE                           = "false";
    private static final String ACTION_LABEL                    = "action_label";
    private static final String TIME_OUT                        = "time_out";
    private static final String DEPLOY                          = "deploy";
    private static final String SCRIPT_NAME                     = "script_name";
    private static final String SCRIPT_PATH                     = "script_path";
    private static final String LOOP_UP_CR                      = "look_up_cr";
    private static final String PATTERN_DISPLAY_MESSAGE     = "pattern_display_message";
    private static final String ERROR_LABEL                     = "error_label";
    
    private static final int    DEFAULT_WIDTH   = 600;
    private static final int    DEFAULT_HEIGHT  = 600;

    /**
     * Separates group names in the access-group field, both when the dialog pre-checks boxes and
     * when it writes the new selection.
     */
    private static final String USER_ACCESS_GROUP_SEP = ",";

    private static final  String DIALOG_ID     = "iasremoteactioneditor";
    private static final  String RUNREMOTETASK = "RunRemoteTask";
    private static final  String RUNTASK       = "RunTask";
    private static final  String DUMMY         = "dummy";
    /**
     * Used when the ECF field is blank. Its '($EV)' ending is also the suffix appended to any ECF
     * that lacks '($'.
     */
    private static final  String DEFAULT_ECF   = "EVENT($EV)";
    /**
     * Put in the timeout field at start, restored after a non-numeric entry and used when the
     * field is blank. It becomes the task's timeout attribute and the integer passed at metadata
     * registration.
     */
    private static final  String DEFAULT_TIMEOUT = "60000";
    /**
     * Passed in place of a blank access group or action group. The string builders test for this
     * marker and then leave the group out of their output.
     */
    private static final  String EMPTY = "EMPTY";
    private static final  String REMOTE_ACTION_EVENT_TEXT = "remote_action_event_text";
    
    private static final String USER_GRP_ERROR_LBL = "user_grp_error_lbl";
    private static final String INVALID_TIMEOUT_MESSAGE1 = "invalid_timeout_message1";
    private static final String INVALID_TIMEOUT_MESSAGE2 = "invalid_timeout_message2";

    private static final String  NAME            =  "name";
    private static final String  ROLES           =  "roles";
    private static final String  PARAMETERS      =  "parameters";
    private static final String  SELECTOR_ECF    =  "selector_ecf";
    private static final String  ACTION_TYPE     =  "action_type";
    private static final String  AGENT_NAME      =  "agent_name";
    private static final String  ACTION_PRGM     =  "action_program";
    private static final String  ACTION_PRGM_ARGS=  "action_program_args";
    private static final String  ACTION_EVENT    =  "action_event";
    private static final String  OPERATION_TOKEN =  "operation_token";
    
    private static final int    OPERATION_CREATE = 1;
    private static final int    OPERATION_UPDATE = 2;
    private static final int    OPERATION_DELETE = 3;

    
    /**
     * Replaced with a new ClientPlatform each time action metadata is registered. Being static, it
     * holds the platform from the most recent registration across all instances.
     */
    public static ClientPlatform platform = null;
    
    private static final String ACTION_NAME_LIMIT = "action_name_limit";
    
    /**
     * Characters rejected in the action label and action group by validateUserInputs. A space is
     * not in the list, so 'db restart' passes and later becomes the action id 'db_restart'.
     */
    private static String[] TOKEN_LIST = {"~","`","'", "\"", "\\", "/",
    	":", ";","{", "}",  "[", "]", "(", ")",",", "+", "=",
    	"?", "!", "@", "#", "$", "%", "^", "&", "*",  "|", "<", ">",
    	"."};

    
    /**
     * Bus coordinator fetched once in the static block. Every request, consumer registration and
     * removal in this class goes through it.
     */
    private static ComponentBusCoordinator _busCoord;
    
    /**
     * Consumer for the reply to the informational event; it is created anew on each fireSendEvent
     * call.
     */
    private SendConsumer    _sendConsumer;
    /**
     * Cell chosen in the cell combo. Its item listener sets this, and the select and solutions
     * consumers read it for their follow-up requests and log text.
     */
    CellIdentifier  _cellId = null;
    /**
     * Id of the open select query, parsed from the select reply. It is used to close the query
     * when the reply reports zero rows, and it is copied into the solutions consumer otherwise.
     */
    private String  _queryId;

    /**
     * Sorted group names read once in the constructor. The access-group dialog builds one check
     * box per entry, and cleanup clears the list.
     */
    private List<String>   _userAccGrpsList = null;
    
    
    /**
     * Runs at class load, before any constructor, so the bundle is ready when the constructor
     * passes the title to super.
     */
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NCoord();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        
        _busCoord = SingletonFactory.getBusCoord();
    }
    
    
    /**
     * The maps are filled before initGUIElements because populating the OS, deploy and look-up
     * combos reads them. The group list is loaded before the user can open the access-group
     * dialog. Layout and pack come last because they place the controls created in
     * initGUIElements.
     */
    public IASActionEditor() {
        super(_searchBundle.getString(IAS_ACTION_EDITOR_TITLE), DIALOG_ID);
        
        _mapOS = new TreeMap<String, String>();
        _mapOS.put(_searchBundle.getString(WINDOWS),    WINDOWS);
        _mapOS.put(_searchBundle.getString(SOLARIS),    SOLARIS);
        _mapOS.put(_searchBundle.getString(HPUX),       HPUX);
        _mapOS.put(_searchBundle.getString(AIX),        AIX);
        _mapOS.put(_searchBundle.getString(LINUX),      LINUX);
        
        _mapIAS = new TreeMap<String, String>();
        
        _mapTrueFalse = new TreeMap<String, String>();
        _mapTrueFalse.put(_searchBundle.getString(TRUE),  TRUE);
        _mapTrueFalse.put(_searchBundle.getString(FALSE), FALSE);
        
        _userAccGrpsList = getUserAccessGroups();
        
        initGUIElements();
        addGUIElements();
        pack();
    }
    
    
    /**
     * Creates every control, attaches listeners and registers the cell status consumer. Listeners
     * on the deploy and cell combos are attached before those combos are filled, so the first
     * selection made during filling already runs them.
     */
    private void initGUIElements() {
        
        setLocation(300, 200);
        
        _plainFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN);
        
        _runTaskRadioButton = new JRadioButton();
        _runRemoteTaskRadioButton = new JRadioButton();
        // Both radio buttons are disabled below, so remote task stays selected and the reply
        // handler takes the RunRemoteTask branch.
        _runRemoteTaskRadioButton.setSelected(true);
        _runTaskRadioButton.setText(_searchBundle.getString(RUN_TASK));
        _runRemoteTaskRadioButton.setText(_searchBundle.getString(RUN_REMOTE_TASK));
        
        _runTaskRadioButton.setEnabled(false);
        _runRemoteTaskRadioButton.setEnabled(false);
        
        // The group makes the two buttons mutually exclusive, so isSelected on the remote button
        // alone decides the task type.
        ButtonGroup group = new ButtonGroup();
        group.add(_runRemoteTaskRadioButton);
        group.add(_runTaskRadioButton);

        
        _actionNameLbl = new JLabel();
        _actionNameLbl.setForeground(Color.black);
        _actionNameLbl.setText(_searchBundle.getString(ACTION_NAME));
        _actionNameLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _accessGroupLbl = new JLabel();
        _accessGroupLbl.setForeground(Color.black);
        _accessGroupLbl.setText(_searchBundle.getString(ACCESS_GROUP));
        _accessGroupLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _actionGroupLbl = new JLabel();
        _actionGroupLbl.setForeground(Color.black);
        _actionGroupLbl.setText(_searchBundle.getString(ACTION_GROUP));
        _actionGroupLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _runLocationLbl = new JLabel();
        _runLocationLbl.setForeground(Color.black);
        _runLocationLbl.setText(_searchBundle.getString(RUN_LOCATION));
        _runLocationLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _actionLabel = new JLabel();
        _actionLabel.setForeground(Color.black);
        _actionLabel.setText(_searchBundle.getString(ACTION_LABEL));
        _actionLabel.setHorizontalAlignment(JLabel.RIGHT);
        
        _timeOutLbl = new JLabel();
        _timeOutLbl.setForeground(Color.black);
        _timeOutLbl.setText(_searchBundle.getString(TIME_OUT));
        _timeOutLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _deployLbl = new JLabel();
        _deployLbl.setForeground(Color.black);
        _deployLbl.setText(_searchBundle.getString(DEPLOY));
        _deployLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _scriptNameLbl = new JLabel();
        _scriptNameLbl.setForeground(Color.black);
        _scriptNameLbl.setText(_searchBundle.getString(SCRIPT_NAME));
        _scriptNameLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _scriptPathLbl = new JLabel();
        _scriptPathLbl.setForeground(Color.black);
        _scriptPathLbl.setText(_searchBundle.getString(SCRIPT_PATH));
        _scriptPathLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _ecfLbl = new JLabel();
        _ecfLbl.setForeground(Color.black);
        _ecfLbl.setText(_searchBundle.getString(ECF));
        _ecfLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _lookupcrLbl = new JLabel();
        _lookupcrLbl.setForeground(Color.black);
        _lookupcrLbl.setText(_searchBundle.getString(LOOP_UP_CR));
        _lookupcrLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _commandLbl = new JLabel();
        _commandLbl.setForeground(Color.black);
        _commandLbl.setText(_searchBundle.getString(COMMAND));
        _commandLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _OSLbl = new JLabel();
        _OSLbl.setForeground(Color.black);
        _OSLbl.setText(_searchBundle.getString(OS));
        _OSLbl.setHorizontalAlignment(JLabel.RIGHT);
        
         _IASNameLbl = new JLabel();
        _IASNameLbl.setForeground(Color.black);
        _IASNameLbl.setText(_searchBundle.getString(IAS_NAME));
        _IASNameLbl.setHorizontalAlignment(JLabel.RIGHT);
        
        _IMNAMELbl = new JLabel();
        _IMNAMELbl.setForeground(Color.black);
        _IMNAMELbl.setText(_searchBundle.getString(IM_NAME));
        _IMNAMELbl.setHorizontalAlignment(JLabel.RIGHT);
        
        // Listening to press, typed and release rechecks the add button on every keystroke. On
        // press the field has not changed yet, so the release event is the one that sees the new
        // text.
        _txtListener = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                setAddActionButton();
            }

            @Override
            public void keyTyped(KeyEvent kevt) {
                setAddActionButton();
            }

            @Override
            public void keyReleased(KeyEvent kevt) {
                setAddActionButton();
            }
        };
        
        _actionNameText = new JTextField();
        _actionNameText.setEditable(true);
        _actionNameText.setFont(_plainFont);
        _actionNameText.setPreferredSize(new Dimension(250, 20));
        _actionNameText.addKeyListener(_txtListener);
        
        // Not editable; the ECF reaches this field only through the ECF editor callback set up in
        // displayECFEditor.
        _ecfText = new JTextField();
        _ecfText.setEditable(false);
        _ecfText.setFont(_plainFont);
        _ecfText.setPreferredSize(new Dimension(250, 20));
        
        _commandText = new JTextField();
        _commandText.setEditable(true);
        _commandText.setFont(_plainFont);
        _commandText.setPreferredSize(new Dimension(250, 20));
        _commandText.addKeyListener(_txtListener);
        
        // Disabled and read-only. Its text comes only from the access-group dialog, as a
        // comma-separated list of names quoted by quote4Baroc.
        _userAccGrpsText = new JTextField();
        _userAccGrpsText.setEditable(false);
        _userAccGrpsText.setEnabled(false);
        _userAccGrpsText.setFont(_plainFont);
        _userAccGrpsText.setPreferredSize(new Dimension(250, 20));
        
        // OS labels come from the keys of _mapOS, so the combo holds localized strings that the
        // reply handler converts back to OS tokens.
        _osCombo = new JComboBox(new ComparableSortComboBoxModel());
        _osCombo.setForeground(Color.black);
        _osCombo.setBackground(Color.white);
        _osCombo.setFont(_plainFont);
        _osCombo.setPreferredSize(new Dimension(250, 20));
        populateOSCombo();
        
        // Disabled and filled only from the admin-server query replies. setAddActionButton needs a
        // non-blank selection here, so an empty combo keeps the add button off.
        _iasCombo = new JComboBox(new ComparableSortComboBoxModel());
        _iasCombo.setForeground(Color.black);
        _iasCombo.setBackground(Color.white);
        _iasCombo.setFont(_plainFont);
        _iasCombo.setPreferredSize(new Dimension(250, 20));
        _iasCombo.setEditable(false);
        _iasCombo.setEnabled(false);
        
        _actionGroupText = new JTextField();
        _actionGroupText.setEditable(true);
        _actionGroupText.setFont(_plainFont);
        _actionGroupText.setPreferredSize(new Dimension(250, 20));
        _actionGroupText.addKeyListener(_txtListener);
        
        _actionLabelText = new JTextField();
        _actionLabelText.setEditable(true);
        _actionLabelText.setFont(_plainFont);
        _actionLabelText.setPreferredSize(new Dimension(250, 20));
        _actionLabelText.addKeyListener(_txtListener);
        
        _timeoutText = new JTextField();
        _timeoutText.setEditable(true);
        _timeoutText.setFont(_plainFont);
        _timeoutText.setPreferredSize(new Dimension(250, 20));
        _timeoutText.addKeyListener(_txtListener);
        _timeoutText.setText(DEFAULT_TIMEOUT);
        
        // Any text that Integer.parseInt rejects, such as '60s' or an empty field, shows the
        // two-part message around the bad text. It then restores the default and takes focus back.
        // Once the field loses focus, the value later parsed in the metadata step has therefore
        // passed this check.
        _timeoutText.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
               try
               {
                   Integer.parseInt(((JTextField)e.getSource()).getText());
               }
               catch(NumberFormatException nfExp)
               {
                   JOptionPane.showMessageDialog(((JTextField)e.getSource()).getParent(),
                           _searchBundle.getString(INVALID_TIMEOUT_MESSAGE1) + ((JTextField)e.getSource()).getText() + _searchBundle.getString(INVALID_TIMEOUT_MESSAGE2));
                   _timeoutText.setText("60000");
                   _timeoutText.requestFocus();
               }
            }
         });


        
        _scriptNameText = new JTextField();
        _scriptNameText.setEditable(true);
        _scriptNameText.setFont(_plainFont);
        
        _scriptNameText.setPreferredSize(new Dimension(250, 20));
        _scriptNameText.addKeyListener(_txtListener);
        
        _scriptPathText = new JTextField();
        _scriptPathText.setEditable(true);
        _scriptPathText.setFont(_plainFont);
        _scriptPathText.setPreferredSize(new Dimension(250, 20));
        _scriptPathText.addKeyListener(_txtListener);
        
        // Built with its default model, which populateTrueFalseCombo casts to
        // DefaultComboBoxModel.
        _deployCombo = new JComboBox();
        _deployCombo.setForeground(Color.black);
        _deployCombo.setBackground(Color.white);
        _deployCombo.setFont(_plainFont);
        _deployCombo.setPreferredSize(new Dimension(250, 20));
        // Enables the script name and path fields only while the selected label maps to 'true'.
        // Deselect events and blank selections are ignored.
        _deployCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) { 
                if (ItemEvent.SELECTED == e.getStateChange()) { // enable the script fields only when deploying
                    String strDeploy = (String)_deployCombo.getSelectedItem();
                    if (null != strDeploy && strDeploy.trim().length() > 0) {
                        String strTrueFalse = (_mapTrueFalse.get(strDeploy)).toString();
                        if (strTrueFalse.equals(TRUE)) {
                            setScriptControls(true);
                        }
                        else {
                            setScriptControls(false);
                        }
                    }
                }
            }
        });
        // Filled after the listener is attached, so the first selection already enables or
        // disables the script fields.
        populateTrueFalseCombo(_deployCombo);
        
        // Uses the default model as well, for the same cast in populateTrueFalseCombo.
        _lookupCRCombo = new JComboBox();
        _lookupCRCombo.setForeground(Color.black);
        _lookupCRCombo.setBackground(Color.white);
        _lookupCRCombo.setFont(_plainFont);
        _lookupCRCombo.setPreferredSize(new Dimension(250, 20));
        populateTrueFalseCombo(_lookupCRCombo );
        
        _IMCombo = new JComboBox(new ComparableSortComboBoxModel());
        _IMCombo.setForeground(Color.black);
        _IMCombo.setBackground(Color.white);
        _IMCombo.setFont(_plainFont);
        _IMCombo.setPreferredSize(new Dimension(250, 20));
        
        // Each run resets _cellId to the selected cell and clears the admin-server map. It then
        // registers a fresh SelectDConsumer and sends it a select for cell-directory entries of
        // type admin, sorted by name. The state change is not checked, so the listener acts on
        // whatever item is selected when it runs; an empty selection returns at once.
        _IMCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) { 
                if ( null == _IMCombo || null == _IMCombo.getSelectedItem() ) return;
                
                String cell_name = _IMCombo.getSelectedItem().toString();
                _cellId = null;
                _cellId = new CellIdentifier(cell_name);
                
                

                // query the cell for its admin servers
                ICBDataConsumer selectConsumer = new SelectDConsumer();

                // register with component bus
                _busCoord.addConsumer(selectConsumer, "GetdSelections");

                // The finished request reads: [name] from MC_CELL_DIR_COMPONENT where [type:
                // equals 'admin' ] sort [name ASC] options { lnsz = 0 } END.
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                sb.append(NAME);
                sb.append("]");
                sb.append(" from ");
                sb.append("MC_CELL_DIR_COMPONENT");
                sb.append(" where [type: equals 'admin' ]");
                sb.append(" sort [name ASC]");
                sb.append(" options { lnsz = 0 }");
                sb.append(" END");

                String select = sb.toString();

                Vector args = new Vector();
                args.add(_cellId);
                args.add(select);

                // Cleared before the request goes out, so names from the previously selected cell
                // cannot mix with the new reply.
                _mapIAS.clear();
                // fire data request with selected parameters
                _busCoord.fireDataRequest(selectConsumer, "GetdSelections", args);
            }
        } );
        // Called after the listener is attached, so selecting the first cell fires it and starts
        // the first admin-server query.
        populateCellCombo();
        
        // Opens the ECF editor for the selected cell; the resulting ECF lands in the read-only ECF
        // field.
        _ecfBtn = new JButton("...");
        _ecfBtn.setFont(_plainFont);
        _ecfBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _ecfBtn.setPreferredSize(new Dimension(50,25));
        _ecfBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _ecfBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        _ecfBtn.setEnabled(true);
        _ecfBtnListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    displayECFEditor();
                }
            };
        
        _ecfBtn.addActionListener(_ecfBtnListener);
        
        // Opens the modal access-group dialog; only its OK button changes the access-group field.
        _userAccessGrpBtn = new JButton("...");
        _userAccessGrpBtn.setFont(_plainFont);
        _userAccessGrpBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _userAccessGrpBtn.setPreferredSize(new Dimension(50,25));
        _userAccessGrpBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _userAccessGrpBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        _userAccessGrpBtn.setEnabled(true);
        _userAccGrpBtnListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    displayUserAccGrpScreen();
                }
            };
        
        _userAccessGrpBtn.addActionListener(_userAccGrpBtnListener);
        
        // Starts disabled; setAddActionButton enables it once the required fields and combos are
        // set.
        _addActionBtn = new JButton(_searchBundle.getString(ADD_ACTION_BTN_LABEL));
        _addActionBtn.setFont(_plainFont);
        _addActionBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _addActionBtn.setPreferredSize(new Dimension(125,25));
        _addActionBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _addActionBtn.setEnabled(false);
        _addActionBtnListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    validateUserInputs();
                }
            };
            
        _addActionBtn.addActionListener(_addActionBtnListener);
        
        // The close button takes the full cleanup path, unlike the window-closing handler below.
        _closeBtn = new JButton(_searchBundle.getString(CLOSE_BTN_LABEL));
        _closeBtn.setFont(_plainFont);
        _closeBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _closeBtn.setPreferredSize(new Dimension(125,25));
        _closeBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _closeBtn.setEnabled(true);
        _closeBtnListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hide, cleanup, then dispose. Cleanup detaches the button, key and cell-combo
                    // listeners and the bus consumer, so nothing in this dialog reacts to events
                    // afterwards.
                    setVisible(false);
                    cleanup();
                    dispose();
                }
            };
        _closeBtn.addActionListener(_closeBtnListener);
        
        // Hides and disposes; only the cell status consumer is detached on this path.
        _mainWindowListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                if (null != _cellStatusConsumer) {
                    _busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
                }
                dispose();
            }
        };
        addWindowListener(_mainWindowListener);
        
        
        // Registered under "ChangedCellStatus"; cleanup and the window close remove it.
        _cellStatusConsumer = new CellStatusListener();
        _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
    }
    
    
    private void addGUIElements() {
        
        // Add and Close sit in a plain flow panel under the form.
        JPanel buttonPnl = new JPanel();
        buttonPnl.add(_addActionBtn);
        buttonPnl.add(_closeBtn);
        
        GridBagPanel componentsPnl = buildComponentPanel();
        
        // Add the component panel and the button panel to the main panel.
        JPanel containerPnl = new JPanel();
        containerPnl.setLayout(new BorderLayout() );
        containerPnl.add( componentsPnl, BorderLayout.CENTER );
        containerPnl.add( buttonPnl, BorderLayout.SOUTH );
        
        // The whole form scrolls, so a window smaller than the packed size still reaches every row
        // and both buttons.
        JScrollPane scrollPane = new JScrollPane(containerPnl);
        scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        
        getContentPane().setLayout(new BorderLayout() );
        getContentPane().add( scrollPane, BorderLayout.CENTER); 
        
    }
    
    
    /**
     * Lays out label and control pairs. Each pair shares its first grid index, from 0 to 13, with
     * the label at second index 0 and the control at 1. The access-group and ECF rows add a '...'
     * button at second index 2. Labels get a left inset of 10, controls 5.
     */
    private GridBagPanel buildComponentPanel() {
     
        GridBagPanel   componentsPnl = new GridBagPanel();
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout( FlowLayout.CENTER, 5, 0 ));
        
        buttonPanel.add(_runRemoteTaskRadioButton);
        buttonPanel.add(_runTaskRadioButton);
        
        
        componentsPnl.setInsets(5, 10, 5, 5);  
        componentsPnl.addAnchoredComponent(_actionLabel,   0, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_actionLabelText,   0, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_actionGroupLbl,       1, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_actionGroupText ,   1, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_commandLbl,         2, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_commandText,        2, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_accessGroupLbl,     3, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_userAccGrpsText,    3, 1, 1, 1, GridBagConstraints.NORTHWEST);
        componentsPnl.addAnchoredComponent(_userAccessGrpBtn,   3, 2, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_runLocationLbl,     4, 0, 1, 1, GridBagConstraints.NORTHWEST);
        componentsPnl.addAnchoredComponent(buttonPanel,         4, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_OSLbl,              5, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5);
        componentsPnl.addAnchoredComponent(_osCombo,            5, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_IMNAMELbl,          6, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5);
        componentsPnl.addAnchoredComponent( _IMCombo,           6, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_IASNameLbl,          7, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 15);
        componentsPnl.addAnchoredComponent(_iasCombo,           7, 1, 1, 1, GridBagConstraints.WEST);
        
        componentsPnl.setInsets(5, 10, 5, 5);
        componentsPnl.addAnchoredComponent(_ecfLbl,              8, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_ecfText ,               8, 1, 1, 1, GridBagConstraints.NORTHWEST);
        componentsPnl.addAnchoredComponent(_ecfBtn,              8, 2, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_timeOutLbl,         9, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 15); 
        componentsPnl.addAnchoredComponent(_timeoutText,        9, 1, 1, 1, GridBagConstraints.WEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_lookupcrLbl,      10, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 5); 
        componentsPnl.addAnchoredComponent(_lookupCRCombo,      10, 1, 1, 1, GridBagConstraints.NORTHWEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_deployLbl,          11, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 15); 
        componentsPnl.addAnchoredComponent(_deployCombo,        11, 1, 1, 1, GridBagConstraints.WEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_scriptNameLbl,      12, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 15);
        componentsPnl.addAnchoredComponent(_scriptNameText ,    12, 1, 1,1, GridBagConstraints.WEST);
        
        componentsPnl.setInsets(5, 10, 5, 5); 
        componentsPnl.addAnchoredComponent(_scriptPathLbl,      13, 0, 1, 1, GridBagConstraints.WEST);
        componentsPnl.setInsets(5, 5, 5, 15);
        componentsPnl.addAnchoredComponent(_scriptPathText ,    13, 1, 1, 1, GridBagConstraints.WEST);
        
        return componentsPnl;
    }

    
    /**
     * Only shows the dialog; the work happens in the listeners and bus consumers set up by the
     * constructor.
     */
    public void showScreen() {
        setVisible(true);
    }
    
    
    /**
     * Needs a selected cell. It loads the cell's model from McKbCache, takes its EVENT class and
     * opens the shared ECF editor for a new ECF on the variable $EV. The callback writes the ECF
     * into the field only when the editor reports success with a non-null ECF, and it then
     * rechecks the add button. A cell missing from McKbCache only prints a line, and no editor
     * opens.
     */
    private void displayECFEditor() {
        if (null != _IMCombo.getSelectedItem())
        {
            try {
                CellIdentifier cellID = (CellIdentifier) _IMCombo.getSelectedItem();
                McModel _model = McKbCache.getInstance().getModel(cellID, (byte) 0);
                McClass _basedOnClass = _model.getClassByName("EVENT");

                JFrame frame = Framework.getInstance().getApplicationFrame();
                IECFCriteriaResult criteriaResult = new IECFCriteriaResult() {
                    
                    public void setCriteriaResult(boolean resultOk, String description ,String onClass, String ecf, IMcClass mcClass) {
                        if (resultOk) { 
                            if (null != ecf) {
                                _ecfText.setText( ecf );
                            }
                            
                            setAddActionButton();
                        }
                    } 
                };			

                // The editor comes from EcfEditor.getInstance with the application frame, the
                // container and the cell's identifier string, and it is kept in _ecfEditor.
                _ecfEditor = EcfEditor.getInstance(frame, SingletonFactory.get_container(), cellID.getIdentifier());
                _ecfEditor.newEcf(_basedOnClass, "$EV", null, null, null, criteriaResult);			

                _ecfEditor.setVisible(true);


            } catch (CellNotRegisteredException e1) {
                System.out.println("CellNotRegisteredException");
            }
        }
    }
    
    /**
     * Adds each cached cell that has a known type other than 'Adapter' and is connected and
     * active. Cells with no cell id or no type entry are skipped. Each added cell is first
     * registered with McKbCache, where displayECFEditor later looks up its model.
     * addElementUniquely keeps a cell from appearing twice. Selecting the first entry at the end
     * fires the cell listener and starts the admin-server query.
     */
    public void populateCellCombo() {
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_IMCombo.getModel();
        
        Iterator i = McCellCache.getInstance().getCells().iterator();
        CellIdentifier defaultCell = null;
        while(i.hasNext()) {
            String ctype = null; 
            IMcCell Imc = (McCell)i.next();
            if ( null == Imc )
                continue;
            
            CellIdentifier cell = Imc.getCellId();
            if ( null == cell )
                continue;

            CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
            if (null != cellDataType)
                ctype = cellDataType.getCellType();
            
            // The type is trimmed before comparing, so ' Adapter ' is excluded as well.
            if (null != ctype && !ctype.trim().equals("Adapter")) {
                if (((McCellCache.MCCELLSTATUS_CONNECTED == Imc.getStatus()) && (cell.isCellActive()))) {
                    McKbCache.getInstance().register(cell);
                    if ( null != cell ){
                        cmod.addElementUniquely(cell);
                    }
                }
            }
        }
        
        if ( cmod.getSize() > 0 ) {
            if (null != defaultCell) {
                _IMCombo.setSelectedItem(defaultCell);
            }
            else {
                _IMCombo.setSelectedIndex(0);
            }
        }
    }
    
    /**
     * Adds the localized labels in the TreeMap's sorted key order and selects the first one, so an
     * OS is chosen as soon as the map has entries.
     */
    public void populateOSCombo() {
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_osCombo.getModel();
        
        Iterator<String> it = _mapOS.keySet().iterator();
        String strOS;
        while (it.hasNext()) {
            strOS = it.next();
            cmod.addElement(strOS);
        }
        
        if (cmod.getSize() > 0) {
            _osCombo.setSelectedIndex(0);
        }
    }
    
    
    /**
     * Replaces the combo contents with the current map keys and selects the first. With an empty
     * map the combo stays empty, which keeps the add button disabled.
     */
    public void populateIASCombo() {
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_iasCombo.getModel();
        cmod.removeAllElements();
        
        Iterator<String> it = _mapIAS.keySet().iterator();
        String strOS;
        while (it.hasNext()) {
            strOS = it.next();
            cmod.addElement(strOS);
        }
        
        if (cmod.getSize() > 0) {
            _iasCombo.setSelectedIndex(0);
        }
    }
    

    protected void close()
    {
        
    }
    
    
    /**
     * Width and height of 600 each, with the rectangle's origin left at 0,0.
     */
    @Override
    protected Rectangle getDefaultSize() {
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    
    /**
     * Asks the IXS client for the current user's groups, one name per line. It returns the names
     * ordered by StringUtilities.toAlphabaticOrder. If the call throws MccsException, it logs at
     * debug level 3 and returns the list as collected, which is empty when the group call itself
     * failed.
     */
    private List<String> getUserAccessGroups() {
        List<String> groupsList = new ArrayList<String>();
        String currentUsersGroups = "";
        
        try {
            IXSClient tempClient = MccsSingletonFactory.getChannelInstance().getIXSClient();
            currentUsersGroups = tempClient.listGroup(null);
            StringTokenizer strTok = new StringTokenizer(currentUsersGroups, "\n");
            String token;
            
            while (strTok.hasMoreTokens()) {
                while (strTok.hasMoreTokens()) {
                    token = strTok.nextToken();
                    groupsList.add(token);
                }
                groupsList = StringUtilities.toAlphabaticOrder(groupsList);
            }
        }
        catch (MccsException mexp){
            SingletonFactory.getDebugCoord().debugIt("Unable to retrieve Groups.", 3);   
        }
        return groupsList;
    }
    
    
    /**
     * Enables the add button only when the cell, OS and admin-server combos all have a selection.
     * The action label text, command text, cell identifier, OS label and admin-server name must
     * also be non-blank after trim. Group, timeout, ECF and access groups are not required here,
     * because blank ones become EMPTY or defaults when the action is built. With an empty
     * admin-server combo, the button stays off whatever is typed.
     */
    private void setAddActionButton() {
        
        if (null != _iasCombo.getSelectedItem() && 
                null != _osCombo.getSelectedItem() && 
                null != _IMCombo.getSelectedItem()) {
        
            if ( (_actionLabel.getText().trim().length() > 0) && 
                (_actionLabelText.getText().trim().length() > 0) && 
                (_commandText.getText().trim().length() > 0) && 
                ((CellIdentifier) _IMCombo.getSelectedItem()).getIdentifier().trim().length() > 0 && 
                (((String)_osCombo.getSelectedItem()).trim().length() > 0) && 
                (((String)_iasCombo.getSelectedItem()).trim().length() > 0)) {
                _addActionBtn.setEnabled( true );
            }
            else {
                _addActionBtn.setEnabled( false );
            }
        }
        else {
            _addActionBtn.setEnabled( false );
        }
    }
    
    
    /**
     * Sends an INFO event carrying the localized text to the given cell. The add itself starts in
     * SendConsumer when the cell answers, so the dialog may already be disposed by then. The
     * integer response to this event becomes the event id passed to CreateActionString and
     * CellActionMgr.
     */
    public void fireSendEvent(CellIdentifier cell) 
    {
        String eventMsg = _searchBundle.getString(REMOTE_ACTION_EVENT_TEXT);
        // With a bundle text of 'hello' the request is
        // EVENT;msg=hello;severity=INFO;mc_host=localhost;END.
        String query = "EVENT;msg="+ eventMsg + ";severity=INFO;mc_host=localhost;END";
        
        _sendConsumer = new SendConsumer();
       
        // register with component bus
        _busCoord.addConsumer(_sendConsumer, "SendEvent"); 

        Vector v = new Vector();
        v.add(cell);
        v.add(query);

        // fire data request with selected parameters
        _busCoord.fireDataRequest(_sendConsumer, "SendEvent", v);
    }
               
    /**
     * Handles the single reply to the informational event and performs the whole add. It reads the
     * form fields, builds the request strings, adds the item to the cell, registers metadata and
     * deletes the item again if registration throws.
     */
    private class SendConsumer implements ICBDataConsumer {
        public SendConsumer()
        {
            
        }
        
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Replies meant for other consumers are ignored. Removing itself first means this
            // consumer handles one reply only.
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "SendEvent");
                CellResponseData respData = (CellResponseData)cbe.getData();
                if ( respData.isACK() ){
                    // The ACK's integer response is the id of the event just created in the cell.
                    String eventID = respData.getI18NResponseInt().toString();
                    
                    CellActionMgr mgr = CellActionMgr.getInstance();
                    
                    
                    
                    String actionID = _actionLabelText.getText().trim();
                    String orgActionID = actionID;
                    // Only spaces change: 'Restart web' becomes the id 'Restart_web'. orgActionID
                    // keeps the original text, although the XML task builder does not put it into
                    // its output.
                    actionID = actionID.replaceAll(" ", "_"); // replacing space in actionID with underscore                   
                    
                    String accessGroup = _userAccGrpsText.getText().trim();
                    // A blank access group becomes EMPTY, which later gives an empty roles list
                    // and no access line in the rule text.
                    if ((null == accessGroup) || (accessGroup.equals("")) )
                        accessGroup = EMPTY;

                    String ecf1 = _ecfText.getText();
                    
                    // A blank ECF becomes EVENT($EV). Any ECF without '($', such as 'EVENT', gets
                    // '($EV)' appended, giving 'EVENT($EV)'.
                    if ((null == ecf1) || (ecf1.equals("")))
                        ecf1 = DEFAULT_ECF;
                    
                    if (!ecf1.contains("($"))
                        ecf1 = ecf1.concat("($EV)");
                    
                    String ecf = ecf1;
                    
                    String command1 = _commandText.getText();
                    
                    // Three rewrites in order: '${' becomes '{$', then every '$' gains a leading
                    // backslash, then every double quote gains one. The command echo ${A} "x" thus
                    // becomes echo {\$A} \"x\".
                    String command2 = command1.replaceAll("\\$\\{", "\\{\\$");
                    
                    String command3 = command2.replaceAll("\\$", "\\\\\\$");
                    
                    String command  = command3.replaceAll("\"", "\\\\\"");
                    String task = "";
                    
                    if (_runRemoteTaskRadioButton.isSelected())
                        task = RUNREMOTETASK;
                    else
                        task = RUNTASK;
                    
                    
                    // Converts the shown localized label back to its OS token through _mapOS.
                    String os = _mapOS.get(_osCombo.getSelectedItem().toString());
                    String ias = _iasCombo.getSelectedItem().toString();
                                        
                    // The cell identifier's string form, trimmed, is the name used for the
                    // protocol lookup and for the new CellIdentifier objects in the add and delete
                    // requests.
                    String cell_name = _IMCombo.getSelectedItem().toString().trim();
                    
                    String timeout = _timeoutText.getText().trim();
                    // A blank timeout falls back to the default string.
                    if ((null == timeout) || (timeout.equals("")))
                        timeout = DEFAULT_TIMEOUT;
                        
                    
                    // The script name and path are read only when deploy maps to 'true'; otherwise
                    // both stay DUMMY.
                    String deployflag = _mapTrueFalse.get(_deployCombo.getSelectedItem().toString());
                    String deployScriptName = DUMMY;
                    String deployScriptPath = DUMMY;
                    
                    if (deployflag.equals(TRUE))
                    {
                        deployScriptName = _scriptNameText.getText().trim();
                        deployScriptPath = _scriptPathText.getText().trim();
                    }
                    
                    // A blank action group becomes EMPTY, so the request and rule builders leave
                    // the group out.
                    String actionGroup = _actionGroupText.getText().trim();
                    
                    if ((null == actionGroup) || (actionGroup.equals("")))
                        actionGroup = EMPTY;
                    
                    
                    String actionLabel = _actionLabelText.getText().trim();
                    
                // Converts the shown look-up label back to 'true' or 'false' through
                // _mapTrueFalse.
                String lookupInCR = _mapTrueFalse.get(_lookupCRCombo.getSelectedItem().toString());

                // Cells reporting a protocol version of 13 or lower get only a warning dialog, and
                // nothing is added.
                int cellProtocolVer = -1;
                if( null != cell_name)
                    cellProtocolVer = McCellCache.getInstance().getCellByName(cell_name).getProtocolVersion();

                if(cellProtocolVer > 13){

                    // The add request is the GENERIC_ACTION text prefixed with '- '.
                    // fireSyncDataRequest followed by getCellHandle waits up to 60 seconds for the
                    // handle. A NAK, ERR or timeout leaves the handle at 0.
                    String addQueryArgs = getAddOrDeleteRemoteActionString(actionGroup,actionLabel,actionID,accessGroup,ecf,lookupInCR,command,task,os,ias,cell_name,timeout,deployflag,deployScriptName,deployScriptPath);
                    addQueryArgs = "- " + addQueryArgs; 
                    Vector addArgs = new Vector();
                    addArgs.add(new CellIdentifier(cell_name));
                    addArgs.add(addQueryArgs);
                    
                    DDataAddConsumer dDataAdd = new DDataAddConsumer();
                    _busCoord.addConsumer(dDataAdd, "AddDataItems"); 
                    // fire data request with selected parameters
                    _busCoord.fireSyncDataRequest(dDataAdd, "AddDataItems", addArgs);
                    int cellHand = dDataAdd.getCellHandle();

                    // Outcomes: a handle above 0 with metadata registered gives the created action
                    // and the success dialog. If registration throws and the delete is
                    // acknowledged, the 'register on database' message shows. If the delete is not
                    // acknowledged, or the handle is 0 or lower, the 'register on cell' message
                    // shows.
                    boolean isRemoved = false;
                    boolean metaDataFailed = false;
                    try {
                        if(cellHand > 0){
                            LogonDialog logonDia = LogonDialog.getInstance();
                            String user = logonDia.getUserId();
                            platform = new ClientPlatform(null,logonDia.getLastSelectedHost(),"pronto");
                            // Registration runs only with a valid handle. Any exception here,
                            // including a non-numeric timeout in parseInt, leads to the delete in
                            // the catch block.
                            AdminTemplate.getAP(platform).registerDDMetaData(user, actionLabel, command, Integer.parseInt(timeout), os, cellHand);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        metaDataFailed = true;
                        String deleteQueryArgs = getAddOrDeleteRemoteActionString(actionGroup,actionLabel,actionID,accessGroup,ecf,lookupInCR,command,task,os,ias,cell_name,timeout,deployflag,deployScriptName,deployScriptPath);
                        // The delete request reuses the add text from its first ';' onward and
                        // puts the handle in front. With handle 42, 'GENERIC_ACTION; name =
                        // generic.ping; ...' becomes 'GENERIC_ACTION; data_handle=42; name =
                        // generic.ping; ...'.
                        int index = deleteQueryArgs.indexOf(";");
                        String strDelArgs = deleteQueryArgs.substring(index);
                        deleteQueryArgs = "GENERIC_ACTION; data_handle="+ cellHand + strDelArgs;
                        Vector deleteArgs = new Vector();
                        deleteArgs.add(new CellIdentifier(cell_name));
                        deleteArgs.add(deleteQueryArgs);
                        
                        DDataDeleteConsumer dDataDelete = new DDataDeleteConsumer();
                        _busCoord.addConsumer(dDataDelete, "DeleteDataItems"); 
                        // fire data request with selected parameters
                        _busCoord.fireSyncDataRequest(dDataDelete, "DeleteDataItems", deleteArgs);
                        // Blocks up to 60 seconds for the delete reply; only an ACK makes this
                        // true.
                        isRemoved = dDataDelete.getIsRemoved();
                        System.out.println("ACK: DDataDeleteted Success: "+isRemoved);                        
                    }
                    
                    
                    if ( cellHand > 0 && !isRemoved && !metaDataFailed){
                        
                        // Builds the rule text, which holds the group, label, access groups, ECF
                        // and admin_execute calls. It also builds the XML task description with
                        // the command, task type, OS, timeout and deploy settings.
                        String appendString = CreateActionString(actionGroup,actionLabel,actionID,accessGroup,ecf,lookupInCR,command,task,os,ias,cell_name,timeout,deployflag,deployScriptName,deployScriptPath,eventID);
                        
                        String strActionXML = CreateActionXMLString(orgActionID, command, task, os, timeout, deployflag, deployScriptName, deployScriptPath);
                        
                        // CRLF pairs are removed and double quotes are backslash-escaped, so the
                        // XML can travel as one quoted value.
                        strActionXML = strActionXML.replaceAll("\\r\\n", "");
                        strActionXML = strActionXML.replaceAll("\"", "\\\\\"");
                        System.out.println("Action XML\t"+strActionXML);
                        
                        String actionIDUTF8 = "";
                        try {
                            actionIDUTF8 = new String(actionID.toString().getBytes("UTF-8"),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();                    
                        }
                        
                        // Hands every field together with the rule text, the XML and the event id
                        // to CellActionMgr, which carries out the creation on the cell.
                        mgr.createActionsOnCell(actionGroup,actionLabel,actionIDUTF8,accessGroup,ecf,lookupInCR,command,task,os,ias,cell_name,timeout,deployflag,deployScriptName,deployScriptPath,appendString, strActionXML,eventID);
                        
                        _searchBundle.getString(REMOTE_ACTION_REQUEST);
                        // Shown only on this success path; the message tells the user to check the
                        // event's action results and reload the actions on the server.
                        JOptionPane.showMessageDialog(IASActionEditor.this.getOwner(),"Request has been sent for Remote Action Creation.\nAn event is created in the cell for Remote Action Creation.\nPlease check the Action results on the event for the results of Action Creation\nPerform following step:\n" + "Reload the actions on Server" ,_searchBundle.getString(IAS_ACTION_EDITOR_TITLE) , JOptionPane.INFORMATION_MESSAGE);

                    } else if(isRemoved) {
                        _searchBundle.getString(REMOTE_ACTION_REQUEST);
                        JOptionPane.showMessageDialog(IASActionEditor.this.getOwner(),"Remote action add failed. May be failed to register on database!!",_searchBundle.getString(IAS_ACTION_EDITOR_TITLE) , JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        //Failed to register on cell
                        JOptionPane.showMessageDialog(IASActionEditor.this.getOwner(),"Remote action add failed. May be failed to register on cell!!",_searchBundle.getString(IAS_ACTION_EDITOR_TITLE) , JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    
                    //Warning message IM Version is not 7.3.01+
                    JOptionPane.showMessageDialog(IASActionEditor.this.getOwner(),"Impact Manager(cell) version is 7.3.01 or below. Cannot create a remote action.\nPlease select a Impact Manager(cell) with version above 7.3.01.",_searchBundle.getString(IAS_ACTION_EDITOR_TITLE) , JOptionPane.INFORMATION_MESSAGE);
                }
                    
            }
            else if (respData.isNAK()){
                // NAK and ERR replies to the event are only printed; no dialog is shown and
                // nothing is added.
                Integer msg = respData.getI18NResponseint();
                System.out.println("NAK (SendEventConsumer): "+msg);
            }
            else if (respData.isERR()){
                System.out.println("ERROR (SendEventConsumer): in search query.");
            }
            }
            
            // Whatever the reply type, the OS and true/false maps are emptied and released here.
            // Combo lookups through them can therefore run only before this point.
            if (null != _mapOS) {
                _mapOS.clear(); 
                _mapOS = null;
            }
            
            if (null != _mapTrueFalse) {
                _mapTrueFalse.clear(); 
                _mapTrueFalse = null;
            }
        }    
    } 
    
    
    /**
     * Toggles both editability and enabled state of the two script fields together.
     */
    private void setScriptControls(boolean bEnable) {
        _scriptNameText.setEditable(bEnable);
        _scriptNameText.setEnabled(bEnable);
        _scriptPathText.setEditable(bEnable);
        _scriptPathText.setEnabled(bEnable);
    }
    
    
    /**
     * Keeps the cell combo in step with connection changes; the event source is the cell and the
     * data is 'connected' or 'disconnected'. A newly connected active cell that is not yet listed
     * is registered with McKbCache and added. A listed cell that disconnects is removed. The add
     * button is rechecked afterwards, since the selected cell may have changed.
     */
    private class CellStatusListener implements ICBDataConsumer{
        public void dataAvailable(IComponentBusEvent cbe){
            
            CellIdentifier cellId = (CellIdentifier)cbe.getSource();
            
            String connect = (String)cbe.getData();
            if(connect.equals("connected")){
                
                ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_IMCombo.getModel();
                
                // getIndexOf below 0 means the cell is not in the combo yet, which prevents
                // duplicate entries.
                if (cellId.isCellActive() && cmod.getIndexOf(cellId) < 0) {
                    McKbCache.getInstance().register(cellId);
                    cmod.addElement(cellId);
                }
                
            }
            else if(connect.equals("disconnected")){
                ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_IMCombo.getModel();
                
                
                if (cmod.getIndexOf(cellId) >= 0)
                    cmod.removeElement(cellId);
                         
            }
            setAddActionButton();
        } 
    }

    
    /**
     * Expects a DefaultComboBoxModel, the model a JComboBox has when built without one, and
     * returns silently if the model is null. It adds the localized labels in TreeMap order and
     * selects the first. If the labels were 'false' and 'true', 'false' would sort first and
     * become the default.
     */
    private void populateTrueFalseCombo(JComboBox combo) {
        DefaultComboBoxModel cmod = (DefaultComboBoxModel)combo.getModel();
        if (null == cmod) return;

        Iterator<String> it = _mapTrueFalse.keySet().iterator();
        while (it.hasNext()) {
            cmod.addElement(it.next().toString());
        }
        if ( combo.getItemCount() > 0 ) {
            combo.setSelectedIndex(0);
        }
    }
    
    
    /**
     * The access-group dialog is modal, so showScreen returns only after OK or a window close.
     * Only OK replaces the field text with the new selection and rechecks the add button; closing
     * keeps the old value.
     */
    private void displayUserAccGrpScreen() {
        UserAccessGroupsDialog objUserAccessGroups = new UserAccessGroupsDialog(this, _userAccGrpsText.getText().trim());
        boolean okBtnSelected = objUserAccessGroups.showScreen();
        
        if (okBtnSelected) {
            _userAccGrpsText.setText("");
            _userAccGrpsText.setText(objUserAccessGroups.getUserAccGrps());
            setAddActionButton();
        }
    }
    
    
    /**
     * Modal check-box list of the user's access groups. It is pre-checked from the current field
     * text, and OK produces a new comma-separated, quoted list.
     */
    private class UserAccessGroupsDialog extends JDialog {
        private JButton      _btnOk = null;
        private boolean      _OKBtnSelected = false;
        private String       _strUserAccGrps ="";
        /**
         * Current field text, a comma-separated list of quoted names, used to pre-check the
         * matching boxes.
         */
        private String       _strAlreadySelGrps = "";
        // one check box per access group
        private JCheckBox[] _userGrpsChkBoxArray;

        
        private WindowAdapter   _windowsListener = null;
        private ActionListener  _okBtnListener = null;
        
        
        UserAccessGroupsDialog(IASActionEditor parent, String strAlreadySelGrps) {
            // The true flag makes the dialog modal over the editor, which is what lets showScreen
            // block until the user answers.
            super(parent, _searchBundle.getString(ACCESS_GROUP), true);
            _strAlreadySelGrps = strAlreadySelGrps;
            init();
        }
        
        
        private void init() {
            setLocation(400,300);
            setPreferredSize(new Dimension(250, 300));
            
            GridBagPanel   userGrpsPnl = new GridBagPanel();
            JLabel errLbl;
            // With no groups, for example when the group query failed, the dialog shows only an
            // error label, and OK returns an empty string.
            if(_userAccGrpsList.size() > 0)
            {
                // The array is sized from the group list and filled in list order, so the boxes
                // appear sorted.
                _userGrpsChkBoxArray = new JCheckBox[_userAccGrpsList.size()];
                Iterator iterator = _userAccGrpsList.iterator();
                int i=0;

                while (iterator.hasNext()) {
                    _userGrpsChkBoxArray[i] = new JCheckBox();
                    _userGrpsChkBoxArray[i].setText((String)iterator.next());
                    // add grps check box
                    userGrpsPnl.setInsets(10, 20, 0, 20);
                    userGrpsPnl.addAnchoredComponent(_userGrpsChkBoxArray[i], i, 0, 1, 1, GridBagConstraints.NORTHWEST);
                    i++;  
                }

                // Each comma-separated entry is unquoted with unquoteBaroc and checks the first
                // box with the same text. Entries matching no box are ignored.
                StringTokenizer tokens = new StringTokenizer(_strAlreadySelGrps, USER_ACCESS_GROUP_SEP);
                String token;
                while(tokens.hasMoreTokens())
                {
                    token = tokens.nextToken();
                    token = StringUtilities.unquoteBaroc(token);
                    for (int n=0; n<_userGrpsChkBoxArray.length; n++)
                    {
                        if (_userGrpsChkBoxArray[n].getText().equals(token))
                        {
                            _userGrpsChkBoxArray[n].setSelected(true);
                            break;
                        }
                    }
                }
            }
            else
            {
                errLbl = new JLabel();
                errLbl.setForeground(Color.black);
                errLbl.setText(_searchBundle.getString(USER_GRP_ERROR_LBL));
                errLbl.setHorizontalAlignment(JLabel.RIGHT);
                userGrpsPnl.setInsets(10, 20, 0, 20);
                userGrpsPnl.addAnchoredComponent(errLbl, 0, 0, 1, 1, GridBagConstraints.NORTHWEST);
            }
            // Closing the window counts as cancel: the flag stays false and the field text is not
            // replaced.
            _windowsListener = new WindowAdapter() {
                public void windowClosing(WindowEvent e){
                    setOutputValue(false);
                }
            };
            addWindowListener(_windowsListener);
            
            _btnOk = new JButton(_searchBundle.getString(OK_BTN_LABEL));
            _btnOk.setFont(_plainFont);
            _btnOk.setBorder(BorderFactory.createRaisedBevelBorder());
            _btnOk.setPreferredSize(new Dimension(50,25));
            _btnOk.setHorizontalAlignment(SwingConstants.CENTER);
            _btnOk.setEnabled(true);
            _okBtnListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        setOutputValue(true);
                    }
            };
            _btnOk.addActionListener(_okBtnListener);
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout( FlowLayout.CENTER, 5, 5 ));
            buttonPanel.add(_btnOk);
            
            JScrollPane     scroll = new JScrollPane( userGrpsPnl );
            scroll.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
            
            scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            
            getContentPane().setLayout(new BorderLayout() );
            getContentPane().add( scroll, BorderLayout.CENTER );
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            
            // Enter in the dialog presses OK.
            getRootPane().setDefaultButton( _btnOk );
            
            pack();
        }
        
        
        /**
         * setVisible blocks for a modal dialog, so the flag read here is the one set by
         * setOutputValue before the dialog hid.
         */
        public boolean showScreen() {
            setVisible(true);
            return _OKBtnSelected;
        }
        
        
        /**
         * OK collects every checked name, quotes each with quote4Baroc and joins them with commas,
         * then cuts the trailing comma; with A and C checked the result is quoted A, a comma,
         * quoted C. With no box checked it yields an empty string. Either way the dialog then
         * hides, detaches its listeners and disposes.
         */
        private void setOutputValue(boolean bStatus) {
            _OKBtnSelected = bStatus;
            if(true == bStatus) { // we will get the selected group(s)
                _strUserAccGrps = "";
                
                if (null != _userGrpsChkBoxArray) {
                    for ( int i = 0; i < _userGrpsChkBoxArray.length; i++ ){
                        if (_userGrpsChkBoxArray[i].isSelected()) {
                            _strUserAccGrps = _strUserAccGrps + StringUtilities.quote4Baroc(_userGrpsChkBoxArray[i].getText().trim());
                            _strUserAccGrps = _strUserAccGrps + USER_ACCESS_GROUP_SEP;
                        }
                    }
                    if (_strUserAccGrps.endsWith(USER_ACCESS_GROUP_SEP)) {
                        _strUserAccGrps = _strUserAccGrps.substring(0, _strUserAccGrps.length()-1);
                    } 
                }
            }
            setVisible(false);
            cleanupUserAccScreen();
            dispose();
        }

        public String getUserAccGrps() {
            return _strUserAccGrps;
        }
        
        
        /**
         * Detaches the window and OK listeners this dialog added.
         */
        private void cleanupUserAccScreen() {
            if (null != _windowsListener) {
                removeWindowListener(_windowsListener);
            }
            
            if (null != _btnOk && null != _okBtnListener ) {
                _btnOk.removeActionListener(_okBtnListener);
            }
        }
    }
    

    /**
     * Detaches the listeners attached in initGUIElements and removes every item listener on the
     * cell combo, so later selection changes send no queries. It also deregisters the cell status
     * consumer and clears the group list. It is called from the close button and after a
     * successful validation.
     */
    private void cleanup() {
        if ( null != _mainWindowListener ) {
            removeWindowListener(_mainWindowListener);
        }
        
        if ( null != _closeBtn && null != _closeBtnListener ) {
            _closeBtn.removeActionListener(_closeBtnListener);
        }

        if ( null != _addActionBtn && null != _addActionBtnListener ) {
            _addActionBtn.removeActionListener(_addActionBtnListener);
        }

        if ( null != _ecfBtn && null != _ecfBtnListener ) {
            _ecfBtn.removeActionListener(_ecfBtnListener);
        }

        if ( null != _userAccessGrpBtn && null != _userAccGrpBtnListener ) {
            _userAccessGrpBtn.removeActionListener(_userAccGrpBtnListener);
        }

        if (null != _actionNameText && null != _txtListener) {
            _actionNameText.removeKeyListener( _txtListener );
        }
        
        if (null != _commandText && null != _txtListener) {
            _commandText.removeKeyListener( _txtListener );
        }

        if (null != _actionGroupText && null != _txtListener) {
            _actionGroupText.removeKeyListener( _txtListener );
        }

        if (null != _actionLabelText && null != _txtListener) {
            _actionLabelText.removeKeyListener( _txtListener );
        }

        if (null != _timeoutText && null != _txtListener) {
            _timeoutText.removeKeyListener( _txtListener );
        }

        if (null != _scriptNameText && null != _txtListener) {
            _scriptNameText.removeKeyListener( _txtListener );
        }

        if (null != _scriptPathText && null != _txtListener) {
            _scriptPathText.removeKeyListener( _txtListener );
        }
        
        if ( null != _IMCombo ) {
            ItemListener ils[] = _IMCombo.getItemListeners(); 
            if ( null != ils ) {
                for ( int iter=0; iter<ils.length; iter++ ) {
                    _IMCombo.removeItemListener(ils[iter] );
                }
            }
        }

        if (null != _cellStatusConsumer) {
            _busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
        }

        if (null != _userAccGrpsList) {
            _userAccGrpsList.clear(); _userAccGrpsList = null;
        }
    }
    
    
    /**
     * Handles the reply to the admin-server select for _cellId, deregistering itself first so it
     * acts once. Only an ACK is processed; other replies leave the combo as it was after the map
     * was cleared.
     */
    class SelectDConsumer implements ICBDataConsumer
    {

        public void dataAvailable(IComponentBusEvent cbe) 
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "GetdSelections");

                
                CellResponseData respData = (CellResponseData) cbe.getData();

                String  info = "IASActionEditor dataAvailable (" + _cellId + ") : ";

                if (respData.isACK())
                {
                    String data = respData.getI18NResponseStr();

                    // The ACK reply starts "<queryId> <count>". The id is handed to
                    // SolutionsDConsumer, which keeps its own copy to close the query.
                    StringTokenizer st = new StringTokenizer(data, " ");

                    // Get the id of the query
                    _queryId = st.nextToken();
                    // The second token is the row count as text; '0' closes the query at once. Any
                    // other count is passed on unchanged, with '1' as the starting position.
                    String solutionCntStr = st.nextToken();


                    // no solutions: close the query and clear the list
                    if (solutionCntStr.equals("0"))
                    {
                        
                        Vector args = new Vector();
                        args.add(_cellId);
                        Integer queryId = new Integer(Integer.parseInt(_queryId));
                        args.add(queryId);

                        // CloseDataQuery has no consumer. The map is cleared, the combo emptied
                        // and the add button turned off right away.
                        _busCoord.fireDataRequest(null, "CloseDataQuery", args);
                        _mapIAS.clear();
                        populateIASCombo();
                        setAddActionButton();
                        
                        return;
                    }

                    String solutionStart = "1";

                    SolutionsDConsumer solutionsConsumer = new SolutionsDConsumer();
                    // The solutions consumer gets its own copy of the id, so a later select reply
                    // that overwrites _queryId does not change the query it closes.
                    solutionsConsumer._solutionQueryId = _queryId;

                    // register with component bus
                    _busCoord.addConsumer(solutionsConsumer,
                            "GetDataSolutions");

                    Vector args = new Vector();
                    args.add(_cellId);
                    args.add(_queryId);
                    args.add(solutionStart);
                    args.add(solutionCntStr);

                    // fire data request with selected parameters
                    _busCoord.fireDataRequest(solutionsConsumer,
                            "GetDataSolutions", args);

                }
            }
         }
    }
    
    /**
     * Adds one admin-server name per record of the solutions reply, taking the second field of
     * each record. It then refills the combo, rechecks the add button and closes the query with
     * its own copy of the id.
     */
    class SolutionsDConsumer implements ICBDataConsumer
    {
        String _solutionQueryId = null;

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this) 
            {
                // remove ourself from component bus
                _busCoord.removeConsumer(this, "GetDataSolutions");

                // get data from the event
                CellResponseData respData = (CellResponseData) cbe.getData();

                String info =  "IASActionEditor dataAvailable (" + _cellId + ") : ";

                if (respData.isACK())
                {
                    String value = respData.getI18NResponseStr();
                    String iasname=null;
                    RecordIterator ri = new RecordIterator(value);

                    while (ri.hasNext())
                    {
                        String record = ri.next();
                        FieldIterator fi = new FieldIterator(record);
                        fi.next(); // skip the record id

                        iasname = fi.next();
                        // Name stored as both key and value, so repeated names collapse into one
                        // combo entry.
                        _mapIAS.put(iasname, iasname);
                    }
                    
                    populateIASCombo();
                    setAddActionButton();
                    
                    Vector args = new Vector();
                    args.add(_cellId);
                    // The copied query id is parsed back to an Integer because the close request
                    // carries it in that form.
                    Integer queryId = new Integer(Integer.parseInt(_solutionQueryId));
                    args.add(queryId);

                    _busCoord.fireDataRequest(null, "CloseDataQuery", args);
                }
            }
        }

       
    }
    
    /**
     * Builds a DOM tree with a root named ACTIONID that holds phases, phase, operations,
     * operation, tasks and task, plus a reporters list with one reporter. The task's name is
     * 'task.' plus the task type, such as task.RunRemoteTask, and it carries the timeout and
     * deploy flag. Its input has os and cmd params, plus scriptName and scriptDeployPath when
     * deploy equals 'true' ignoring case.
     */
    public String CreateActionXMLString(String actionID, String command, String tasktype,
            String os, String timeout, String deployflag, String deployScriptName,
            String deployScriptPath) {

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        Document document = documentBuilder.newDocument();
        Element rootElement = document.createElement("root");
        rootElement.setAttribute("name", "ACTIONID");
        document.appendChild(rootElement);

        Element phases = document.createElement("phases");
        rootElement.appendChild(phases);

        Element reporters = document.createElement("reporters");
        rootElement.appendChild(reporters);

        Element reporter = document.createElement("reporter");
        reporter.setAttribute("name", "report.CasTaskReporter");
        reporters.appendChild(reporter);

        Element phase = document.createElement("phase");
        phases.appendChild(phase);
        phase.setAttribute("name", "phase.PhaseImpl");

        Element operations = document.createElement("operations");
        phase.appendChild(operations);

        Element operation = document.createElement("operation");
        operations.appendChild(operation);
        operation.setAttribute("name", "operation.OperationImpl");
        
        Element tasks = document.createElement("tasks");
        operation.appendChild(tasks);
        
        Element task = document.createElement("task");
        task.setAttribute("name", "task."+tasktype);
        task.setAttribute("id", "ACTIONID");
        task.setAttribute("timeout",timeout);
        task.setAttribute("deploy",deployflag);
        tasks.appendChild(task);
        
        Element input = document.createElement("input");
        task.appendChild(input);
        
        Element param1 = document.createElement("param");
        param1.setAttribute("name", "os");
        param1.appendChild(document.createTextNode(os));
        input.appendChild(param1);
        
        Element param2 = document.createElement("param");
        param2.setAttribute("name", "cmd");
        // The command goes into a CDATA section, so its characters are kept as typed rather than
        // entity-escaped.
        param2.appendChild(document.createCDATASection(command));
        input.appendChild(param2);
        
        if (deployflag.equalsIgnoreCase(TRUE)){
            Element param3 = document.createElement("param");
            param3.setAttribute("name", "scriptName");
            param3.appendChild(document.createTextNode(deployScriptName));
            input.appendChild(param3);
            
            Element param4 = document.createElement("param");
            param4.setAttribute("name", "scriptDeployPath");
            param4.appendChild(document.createTextNode(deployScriptPath));
            input.appendChild(param4);
            
            
        }

        // The tree is serialized with a DOCTYPE system id into memory and decoded as UTF-8, the
        // default encoding for XML output. If the transformer fails, the error is printed and
        // whatever was written so far is returned, an empty string if nothing was.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // in-memory output for the serialized xml
        ByteArrayOutputStream xmlFile = new ByteArrayOutputStream();
        try {
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "DTDFILEWITHPATH");
            //DOMSource handles reading a DOM document
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(xmlFile);
            //output to the previously defined stream
            try {
                transformer.transform(source, result);
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
        String xmlString = "";
        try {
            xmlString = xmlFile.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlString;
    }
        
    

    /**
     * Builds the rule text line by line, with CRLF line ends and tab indents. With group EMPTY,
     * label ping, access EMPTY and ECF EVENT($EV), it starts action 'ping', then :EVENT($EV). A
     * block follows that calls action_requestor and one of two admin_execute calls, and the text
     * ends with a closing brace and END.
     */
    public String CreateActionString(String actionGroup, String actionLabel, String actionID, String accessGroup, String ecf, String lookupInCR, String command,
            String task, String os, String ias, String cell_name, String timeout,
            String deployflag, String deployScriptName, String deployScriptPath,
            String eventID) {
        
        String    action   = null;
        String tempString = null;
        tempString = "action ";
        char cr      = 0x000d;
        char newLine = 0x000a;
        char tab     = 0x0009;
        
        // A real group adds a quoted prefix with double quotes stripped: group ops and label ping
        // give action 'ops'.'ping'.
        if (!actionGroup.equals(EMPTY))
        {
            String tempGroup  = actionGroup.replace("\"", "");
            tempString = tempString + "'"+ tempGroup +"'.";
        }
        actionLabel.replace("\"", "");
        
        tempString = tempString + "'"+ actionLabel +"'" + cr + newLine;
        
        
        // Non-EMPTY access groups go into a line of the form :{ [ ... ] }. Before that,
        // backslash-quote pairs become plain single quotes and double quotes are removed.
        if (!accessGroup.equals(EMPTY))
        {
            tempString = tempString + ":{ [";
            String tempaccess = accessGroup.replace("\\'", "'");
            tempaccess  = tempaccess.replace("\"", "");            
            tempString = tempString +  tempaccess;
            tempString = tempString + "] }" + cr + newLine;
        }
        // Double quotes are stripped from the ECF before it goes on its own line after a colon.
        String tempecf  = ecf.replace("\"", "");
        tempString = tempString +":"+ tempecf + cr + newLine;
        tempString = tempString + "{" + cr + newLine;
        
        
        tempString = tempString + tab + "action_requestor($UID,$PWD,$RLT);"+cr+newLine;
        // The then-branch passes $UID and $PWD to admin_execute; the else-branch omits them.
        tempString = tempString + tab + "if ( $RLT == '''' ) then # called from IX"+cr+newLine;
        tempString = tempString + tab + "{"+cr+newLine;
        // %1$s is the admin server, %2$s the action id used twice, and %3$s the look-up flag. With
        // adm1, ping and true this yields admin_execute(adm1,$UID,$PWD,$EV,ping,["true", "ping"],
        // YES);.
        tempString = tempString + tab + tab + String.format("admin_execute(%1$s,$UID,$PWD,$EV,%2$s,[\"%3$s\", \"%2$s\"], YES);",ias, actionID, lookupInCR);
        tempString = tempString + cr+newLine;
        tempString = tempString + tab + "}"+cr+newLine;
        tempString = tempString + tab + "else"+cr+newLine;
        tempString = tempString + tab + "{"+cr+newLine;
        tempString = tempString + tab + tab + String.format("admin_execute(%1$s,$EV,%2$s,[\"%3$s\", \"%2$s\"], YES);",ias, actionID, lookupInCR);
        tempString = tempString + cr+newLine;
        tempString = tempString + tab + "}"+cr+newLine;
        tempString = tempString + "}"+cr+newLine; 
        tempString = tempString + "END"+cr+newLine; 
        
        try {
            action = new String(tempString.getBytes("UTF-8"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return action;
    }
    
    
    /**
     * Rejects a label longer than 31 characters after trim. It then rejects any label or group
     * containing a TOKEN_LIST character, checked on the untrimmed text: 'db.restart' fails on its
     * '.', while 'db restart' passes. On success it sends the event to the selected cell, then
     * hides, cleans up and disposes the dialog; the rest of the add runs later in SendConsumer.
     */
    private void validateUserInputs(){
        
        boolean bActionName = false;
        boolean bActionGrp = false;
        
        if ((null != _actionLabelText.getText()) && 
                (_actionLabelText.getText().trim().length() > 0)){
            
            if (_actionLabelText.getText().trim().length() > 31)
            {
                JOptionPane.showMessageDialog(this, _searchBundle.getString(ACTION_NAME_LIMIT), _searchBundle.getString(ERROR_LABEL), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            
            boolean bFlag;
            
            for (int iter=0; iter < TOKEN_LIST.length; iter++){
                bFlag = _actionLabelText.getText().contains(TOKEN_LIST[iter]);
                if (bFlag) {
                    bActionName = true;
                    break;
                }
            }
        }
        
        if ((null != _actionGroupText.getText()) && 
                (_actionGroupText.getText().trim().length() > 0)){
            
            boolean bFlag;
            
            for (int iter=0; iter < TOKEN_LIST.length; iter++){
                bFlag = _actionGroupText.getText().contains(TOKEN_LIST[iter]);
                if (bFlag){
                    bActionGrp = true;
                    break;
                }
            }
        }
        
        if ((false == bActionName) && (false == bActionGrp))
        {
            // The selected cell is turned into a name and back into a new CellIdentifier for the
            // event request.
            String cell_name = _IMCombo.getSelectedItem().toString();
            
           
                
            CellIdentifier cellID = new CellIdentifier(cell_name);
            fireSendEvent(cellID);
            setVisible( false );

            cleanup();
            
            dispose();
        }                
        else
        {
            JOptionPane.showMessageDialog(this, _searchBundle.getString(PATTERN_DISPLAY_MESSAGE), _searchBundle.getString(ERROR_LABEL), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Builds the GENERIC_ACTION request used for both add and delete. With group EMPTY, label and
     * id ping, access EMPTY, ECF EVENT($EV), admin server adm1 and look-up true, it contains name
     * = generic.ping, action_name = ping, roles = [  ], selector_ecf = EVENT($EV), agent_name =
     * 'adm1', action_program = ping, action_program_args = [ 'true' , '"ping"' ] and
     * operation_token = 'ping', and it ends with END.
     */
    String getAddOrDeleteRemoteActionString(String actionGroup, String actionLabel, String actionID, String accessGroup, String ecf, String lookupInCR, String command,
            String task, String os, String ias, String cell_name, String timeout,
            String deployflag, String deployScriptName, String deployScriptPath){
        StringBuffer request = new StringBuffer();
        request.append("GENERIC_ACTION; ");
        // Both "" and the EMPTY marker count as no group here, so the name becomes
        // generic.<label>, and the operation token becomes '<label>'.
        if(actionGroup != null && !actionGroup.trim().equals(EMPTY) && !actionGroup.trim().equals("")){
            request.append("name = generic." + actionGroup + "." + actionLabel + "; ");    
        } else {
            request.append("name = generic." + actionLabel + "; ");
        }
        
        // The action_group slot, like name and operation_token, also skips the EMPTY marker.
        if(actionGroup != null && !actionGroup.trim().equals(EMPTY) && !actionGroup.trim().equals("")){
            request.append( ACTION_GROUP + " = '" + actionGroup + "'; ");
        }
        
        request.append( ACTION_NAME + " = " + actionLabel + "; ");
        // EMPTY gives an empty roles list; any other value is inserted as given, already quoted
        // and comma-separated by the access-group dialog.
        request.append( ROLES + " = [ " + (EMPTY.equals(accessGroup) ? "" : accessGroup) + " ]; ");
        request.append( PARAMETERS + " =  ; ");
        request.append( SELECTOR_ECF + " = " + ecf + " ;" );
        request.append( ACTION_TYPE + " = AGENT; ");
        request.append( AGENT_NAME + " = '" + ias + "'; ");
        request.append( ACTION_PRGM + " = " + actionLabel + "; ");
        // The look-up flag goes in single quotes, and the id goes in double quotes inside single
        // quotes.
        request.append( ACTION_PRGM_ARGS + " = [ '" + lookupInCR + "' , '\"" + actionID + "\"' ]; ");
        request.append( ACTION_EVENT + " = YES; ");
        // With a real group the token is group.label, such as 'ops.ping'; otherwise it is just the
        // label.
        if(actionGroup != null && !actionGroup.trim().equals(EMPTY) && !actionGroup.equals("")){
            
            request.append( OPERATION_TOKEN + " = '" + actionGroup + "." + actionLabel + "'; ");
        } else {
            
            request.append( OPERATION_TOKEN + " = '" + actionLabel + "'; ");
        }
        
        request.append("END");
        
        return request.toString();
    }
    
    
    
    /**
     * Turns the asynchronous add reply into a blocking call. dataAvailable stores the handle and
     * notifies any waiter, and getCellHandle waits up to 60 seconds when the reply has not
     * arrived. Only an ACK sets the handle, so it stays 0 otherwise.
     */
    private class DDataAddConsumer implements ICBDataConsumer
    {
        int _cellHandle;
        boolean dataObtained = false;
        boolean waiting = false;
        
        public DDataAddConsumer()
        {
            
        }
        
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "AddDataItems");
                CellResponseData respData = (CellResponseData)cbe.getData();
                if ( respData.isACK() ){
                    _cellHandle = -1;
                    _cellHandle = respData.getI18NResponseInt();
                    System.out.println("ACK:(DDataDeleteConsumer): "+respData);
                }
                else if (respData.isNAK()){
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (DDataAddConsumer): "+msg);
                }
                else if (respData.isERR()){
                    System.out.println("ERROR (DDataAddConsumer): in add query.");
                }

                // Set before the notify, so a getCellHandle call that runs after this point
                // returns at once without waiting.
                dataObtained = true;
                synchronized(this) {
                    if (waiting) {
                        this.notify();
                    }
                }
            }
        }   
        
        /**
         * Returns 0 after a 60-second wait without reply, or after a NAK or ERR; callers treat any
         * value of 0 or lower as failure.
         */
        int getCellHandle() {
            synchronized(this) {
                if (!dataObtained) {
                    waiting = true;
                    try{
                        this.wait(60000);
                    }catch (InterruptedException iex) {}
                }
                return _cellHandle;
            }
        }
    }
    
    /**
     * Same blocking pattern for the delete reply. isRemoved turns true only on an ACK, so a NAK,
     * ERR or 60-second wait without reply leaves it false.
     */
    private class DDataDeleteConsumer implements ICBDataConsumer
    {
        boolean isRemoved = false;
        boolean dataObtained = false;
        boolean waiting = false;
        
        public DDataDeleteConsumer()
        {
            
        }
        
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "DeleteDataItems");
                CellResponseData respData = (CellResponseData)cbe.getData();
                if ( respData.isACK() ){
                    System.out.println("ACK:(DDataDeleteConsumer): "+respData);
                    isRemoved = true;
                }
                else if (respData.isNAK()){
                    Integer msg = respData.getI18NResponseint();
                    System.out.println("NAK (DDataDeleteConsumer): "+msg);
                }
                else if (respData.isERR()){
                    System.out.println("ERROR (DDataDeleteConsumer): in delete query.");
                }

                dataObtained = true;
                synchronized(this) {
                    if (waiting) {
                        this.notify();
                    }
                }
            }
        }   
        
        /**
         * Waits up to 60 seconds when the reply has not arrived, then returns the flag, false
         * unless an ACK came.
         */
        boolean getIsRemoved() {
            synchronized(this) {
                if (!dataObtained) {
                    waiting = true;
                    try{
                        this.wait(60000);
                    }catch (InterruptedException iex) {}
                }
            return isRemoved;
            }
        }
    }
}

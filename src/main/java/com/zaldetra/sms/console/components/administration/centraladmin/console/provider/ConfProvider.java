/*
 * Shows a list of configuration file paths read from the selected managed object and lets the user
 * open, edit and save those files on the remote host. setMcObject turns the values of the
 * configured context slots into shortened display keys, fills a sorted combo box with them and
 * rebuilds the panel. The View button asks for credentials and sends a fetch through the MCCS
 * channel. Each fetch or save is paired with a ConfFileDataConsumer registered on the component
 * bus, which fills or hides a Notepad when its response arrives. The Notepad reports back through
 * editorResponse, and three hashtables keyed by the display key hand the directory path, the
 * credentials and the fetch consumer from one step to the next.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.IMcObject;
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
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfProvider extends AbstractDetailProvider implements IDetailProvider, IEditorResponse, ActionListener  {
	private static ImageIcon INFO_ICON, WARNING_ICON;

	private JLabel _NoConfLbl = null;
	private JLabel _statusDescLbl = null;
	private JLabel _logFileComboLbl  = null;
	private JLabel _compRestartLabel = null;
	private JLabel _confFileComboDescLbl = null;
	private JButton _ViewBtn = null;	
	private JPanel _confFileListPnl = null;
	private JComboBox _confFilesList = null;
	private GridBagPanel _centerPnl = null;
	private GridBagPanel _parentPnl = null;	
	private JPanel _ContainerPnl = null;
	private JScrollPane _scrollPane = null;
	private boolean _mouseListenersAdded = false;
	private Framework _framework = null;
	private ConfProvider _self = null;
	private ICBDataConsumer _filesDataCBusListener = null;
	/**
	 * Maps each combo display key, such as ".../app/conf/sub/server.conf", to the full directory
	 * the file lives in. The fetch and save requests send this directory as their path.
	 */
	private Hashtable _mapLogNameToPath = new Hashtable();
	/**
	 * Maps a display key to the UserCredentials entered when that file was fetched, so a later
	 * save reads them from here instead of asking again.
	 */
	private Hashtable _hashMapOfUserId = new Hashtable();
	/**
	 * Maps a display key to the consumer of its fetch. An entry means a Notepad exists for that
	 * file, so View re-shows it instead of fetching again; removing the entry lets the next View
	 * fetch afresh.
	 */
	private Hashtable _hashMapforDataConsumer = new Hashtable();
	private ActionListener _viewBtnActListener;
	private String _componentObjectName = "";
	private String _componentTypeName = "";
	private String _strCompOSName = "";
	private String _componentID = "";
	/**
	 * Number of entries the last setMcObject put in the combo box. displayGUI shows the file list
	 * when it is above zero and the no-configuration label otherwise.
	 */
	private int _nLogFilesCount = 0;
	private String _componentHostNameValue = "";
	private String _componentObject = null;
	private static ResourceBundle _searchBundle;
	private static ComponentBusCoordinator _busCoord;
	private static DebugCoordinator _debugCoord;
	private static final String BUNDLE_NAME = "centraladmin_conf_detail";
	private static final String CONF_MODULE = "conf_debug_module";
	private static final String CONF_MODULE_DESC = "conf_debug_module";
	private static final String CONF_LBL_KEY = "conf_label";
	private static final String CONF_FILES_COMBO_LABEL = "conf_file_combo_label";
	private static final String COMP_RESTART_WARNING_LABEL = "comp_restart_warning";
	private static final String VIEW_BTN_LABEL_KEY = "view_button_label";
	private static final String COMBOBOX_SEPARATOR = "SEPARATOR";
	private static final String NO_CONF_PRESENT_LABEL = "no_conf_present_label";
	private static final String CONF_FILE_COMBO_DESC = "conf_file_combo_Desc";
	private static final String ERR_FILE_RETRIEVE_MSG = "err_file_retrieve_msg";
	private static final String INCORRECT_LOGIN_MSG ="icorrect_login_msg";
	private static final String SUCC_FILE_RETRIEVE_MSG = "succ_file_retrieve_msg";
	private static final String SUCC_FILE_SAVE_MSG = "succ_file_save_msg";
	private static final String ERR_FILE_SAVE_MSG = "err_file_save_msg";
	private static final String INCORRECT_LOGIN_SAVE_MSG ="incorrect_login_save_msg";
	private static final String CONF_RETRIEVE_ACTION_NAME = "conf_retrieve_action_name";
	private static final String WAIT_DLG_TITLE = "wait_dlg_title";
	private static final String NAME_LABEL = "name_label";
	private static final String RETRIEVING_FILE_MSG = "retrieving_file_msg";
	private static final String WAIT_INIT_STATUS_MSG = "wait_init_status_msg";
	private static final String LOGGING_MSG = "logging_msg";
	private static final String WITH_USER_MSG = "with_user_msg";
	private static final String EXE_USER_INFO_MSG = "exe_user_info_msg";
	private static final String ERR_GET_FILE = "err_get_file";
	private static final String ERR_GET_FILE_TITLE = "err_get_file_title";
	private static final String SAVING_FILE_MSG = "saving_file_msg";
	private static final String SEND_FILE_SAVE_MSG = "send_file_save_msg";
	private static final String WINDOWS_OS = "windows";
	private static final String NULL_SLOT_VAL = "null_slot_value";
	private static final String ERROR_STRING = "error_string";
	private static final String NO_CONF_PATH_FOUND = "no_conf_path_found";
	/**
	 * Bare file name of the current selection, taken from the text after the last FILE_SEPARATOR
	 * in the key.
	 */
	private String _strSelectedFile = null;
	/**
	 * Display key of the current selection, set by the combo box listener. It keys the consumer
	 * map and tags each new Notepad.
	 */
	private String _strFileMapKey = null;
	/**
	 * Set while paths are processed in setMcObject to suit the object's OS. The combo listener
	 * reads it later, so both must agree for the bare name to split out correctly.
	 */
	private String FILE_SEPARATOR = File.separator;
	/**
	 * Upper bound on the directory levels walked back when a long path is shortened for display.
	 */
	private int NUMBER_OF_FOLDER_ALLOWED = 3;
	
	static {
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_searchBundle = i18n.getResource(BUNDLE_NAME);
		_busCoord = SingletonFactory.getBusInstance();
		INFO_ICON = SingletonFactory.getResourceInstance().getImageResource("info.gif");
		WARNING_ICON = SingletonFactory.getResourceInstance().getImageResource("warning.gif");
		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(_searchBundle.getString(CONF_MODULE), _searchBundle.getString(CONF_MODULE));
	}
	
	/**
	 * Holds the login pair and the execution-user pair from CredentialsDialog for one file key.
	 * The psedo fields keep the getExeUserId and getExePassword values, and every field starts as
	 * an empty string.
	 */
	public class UserCredentials	{
		String uname="";
		String passwd="";
		String psedouname="";
		String psedopasswd="";
		UserCredentials(){}
		public String getPasswd() {
			return passwd;
		}
		public void setPasswd(String passwd) {
			this.passwd = passwd;
		}
		public String getPsedopasswd() {
			return psedopasswd;
		}
		public void setPsedopasswd(String psedopasswd) {
			this.psedopasswd = psedopasswd;
		}
		public String getPsedouname() {
			return psedouname;
		}
		public void setPsedouname(String psedouname) {
			this.psedouname = psedouname;
		}
		public String getUname() {
			return uname;
		}
		public void setUname(String uname) {
			this.uname = uname;
		}
	}
	/**
	 * The parser set here turns slot elements in a context config into entries in _contextSlots.
	 * The widgets are built now but laid out only when setMcObject calls displayGUI.
	 */
	public ConfProvider() {
		_self = this;
		_framework = Framework.getInstance();
		this.setContextConfigParser(
				new IContextConfigParser() {
					public Object parse(Node contextConfigNode) {
						// With no config node there are no slots, and an empty list is returned in
						// place of the node.
						if(contextConfigNode == null) {
							return new ArrayList();
						}
						NodeList nodes = contextConfigNode.getChildNodes();
						int len = nodes.getLength();
						for (int i = 0; i < len; i++)	{							
							Node node = nodes.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE)	{
								Element lmnt = (Element) node;
								// Only direct child elements named slot count. Each one's name
								// attribute becomes a context slot whose value is later read as a
								// file list.
								if(node.getNodeName().equals("slot")) {
									String name = lmnt.getAttribute("name");
									addContextSlot(name);
								}
							}
						}
						return contextConfigNode;
					}
				}
		);
		createGUIElements();
	}	

	/**
	 * Waits for one MCCS response about one file. It carries the component details captured when
	 * the request was made, so a later setMcObject for another object does not change where a save
	 * goes.
	 */
	private class ConfFileDataConsumer implements ICBDataConsumer {
		private String filename = null;
		private String componentID = null;
		private Notepad notepad = null;
		private WaitDialog progressdlg = null;
		private String componentObjectName = null;
		private String compOSName = null;
		private String componentHostNameValue = null;
		private String componentTypeName = null;
		private String componentObject = null;
		public ConfFileDataConsumer(String filename, String componentID, Notepad notepad, WaitDialog progressdlg, String componentObjectName, String compOSName, String componentHostNameValue, String componentTypeName, String componentObject)	{
			this.filename = filename;
			this.componentID = componentID;
			this.notepad = notepad;
			this.progressdlg = progressdlg;
			this.componentObjectName = componentObjectName;
			this.compOSName = compOSName;
			this.componentHostNameValue = componentHostNameValue;
			this.componentTypeName = componentTypeName;
			this.componentObject = componentObject;
		}
		public void dataAvailable(IComponentBusEvent cbe){			
			// The channel is handed the consumer itself as the target, so an event with any other
			// source belongs to another request and is ignored.
			if (this == cbe.getSource()) {
				String dataType = cbe.getDataType();
				MccsResponseData mccsrespdata = (MccsResponseData) cbe.getData();				
				if(null != dataType && dataType.equals("get_file_from_mccs")){
					// Unregistering before handling means each consumer reacts to only one
					// response of its type.
					_framework.getComponentBus().removeConsumer(this, "get_file_from_mccs");					
					handleGetFileData(mccsrespdata);
				}else if(null != dataType && dataType.equals("save_file_to_mccs")){
					_framework.getComponentBus().removeConsumer(this, "save_file_to_mccs");
					handleSaveFileData(mccsrespdata);
				}
			}
		}
		/**
		 * Reads a Vector whose element 0 is a Boolean and element 1 the file text. It then either
		 * reports a failure in the wait dialog or loads the text into the Notepad and shows it.
		 */
		private void handleGetFileData(MccsResponseData mccsrespdata){
			Vector vec_data = (Vector) mccsrespdata.getData();
			String data = null;
			Boolean boolresult = false;
			if (null != vec_data && 0 < vec_data.size()) {
				boolresult = (Boolean) vec_data.get(0);
				data = (String) vec_data.get(1);
			}
			// Success is decided by the response error code alone: 2 means failure and any other
			// code means success, replacing the Boolean read above.
			if(mccsrespdata.getErrorCode() == 2){
				boolresult = false;
			}else{
				boolresult = true;
			}
			// A null or empty file name forces the failure path even when the error code reported
			// success.
			if (null != filename && 0 != filename.length()) {
			} else {
				filename = "";
				boolresult = false;
			}
			// With no wait dialog nothing further happens, so the Notepad is not shown.
			if(progressdlg != null){
				if (false == boolresult.booleanValue()) {
					progressdlg.addProgressText("\n" + _searchBundle.getString(ERR_FILE_RETRIEVE_MSG)  + this.filename);
					progressdlg.addProgressText("\n" + data);
			        progressdlg.enableOkButton(true);
	        		 // This removes the entry mapped to this consumer, whatever the selection is
	        		 // when the response arrives.
	        		 _hashMapforDataConsumer.values().remove(this);
					return;
				} else {
					// On success the dialog is disposed straight after its OK button is enabled,
					// and the text goes to the Notepad.
					progressdlg.addProgressText("\n" + _searchBundle.getString(SUCC_FILE_RETRIEVE_MSG)  + this.filename);
					progressdlg.enableOkButton(true);
					progressdlg.dispose();
				}
				// The Notepad created in sendRequestToMCCS takes this branch. The fetched text is
				// kept as the data before changes, and the frame is restored to its normal state
				// in case it was iconified.
				if(this.notepad != null){
					JFrame frame = this.notepad.getNotepadFrame();
					this.notepad.setDocumentInNotepad(data, this.filename);
					this.notepad.setFileName(filename);
					this.notepad.set_strComponentID(componentID);
					this.notepad.AddEditorReponse(_self);
					this.notepad.setDataBeforeChanges(data);
					this.notepad.displayEditor();
					this.notepad.setVisible(true);
					frame.setState(java.awt.Frame.NORMAL);
				}else{
					// Fallback for a consumer built without a Notepad: a new one is made and
					// tagged with the current selection's key.
					this.notepad = new Notepad(true, this.componentObjectName);
					this.notepad.setFileName(filename);
					this.notepad.set_strFileMapKey(_strFileMapKey);
					this.notepad.set_strComponentID(componentID);
					this.notepad.AddEditorReponse(_self);
					this.notepad.setDocumentInNotepad(data, this.filename);
					this.notepad.setDataBeforeChanges(data);
					this.notepad.displayEditor();
				}			
			}
		}

		/**
		 * Element 0 of the Vector is the Boolean result, element 1 the file name and element 2 the
		 * command output. With no Vector the result stays false and this consumer's own file name
		 * is reported.
		 */
		private void handleSaveFileData(MccsResponseData mccsrespdata){
			Vector vec_data = (Vector) mccsrespdata.getData();
			Boolean bresult_action = false;
			if (null != vec_data && 0 < vec_data.size()) {
				Boolean boolresult = (Boolean) vec_data.get(0);
				bresult_action = boolresult;
			}
			String filename = (null != vec_data) ? (String) vec_data.get(1) : this.filename;
			String output = (null != vec_data) ? (String) vec_data.get(2) : "";
			// Success hides the editor and drops the fetch consumer under the Notepad's map key,
			// so the next View of that file fetches the saved copy. On failure the Notepad and map
			// entry stay, so the user can edit and save again.
			if(true == bresult_action){
				notepad.getNotepadFrame().setVisible(false);
				progressdlg.addProgressText("\n" + _searchBundle.getString(SUCC_FILE_SAVE_MSG)   + filename);
				progressdlg.enableOkButton(true);
				_hashMapforDataConsumer.remove(notepad.get_strFileMapKey());
			}else{
				progressdlg.addProgressText("\n" + _searchBundle.getString(ERR_FILE_SAVE_MSG)   + filename);
				progressdlg.addProgressText("\n" + output);
        		progressdlg.enableOkButton(true);
			}
		}
		private String getComponentHostNameValue() {
			return componentHostNameValue;
		}
		private String getComponentObjectName() {
			return componentObjectName;
		}
		private String getCompOSName() {
			return compOSName;
		}
		private String getFilename() {
			return filename;
		}
		private Notepad getNotepad() {
			return notepad;
		}
		private String getComponentTypeName() {
			return componentTypeName;
		}
		private String getComponentObject() {
			return componentObject;
		}
	}
	/**
	 * Builds the widgets once. The combo listener and the View button listener created here stay
	 * attached for the life of the panel.
	 */
	private void createGUIElements(){ 	
		_parentPnl = new GridBagPanel();
		_ContainerPnl = new JPanel();
		_scrollPane = new JScrollPane(_ContainerPnl);
		_centerPnl = new GridBagPanel(5, 0, 0, 0);
		_statusDescLbl = new JLabel(INFO_ICON, JLabel.LEFT);
		_logFileComboLbl = new JLabel();
		_logFileComboLbl.setForeground(Color.black);
		_logFileComboLbl.setText(_searchBundle.getString(CONF_FILES_COMBO_LABEL));
		_logFileComboLbl.setHorizontalAlignment(JLabel.LEFT);			
		_confFileComboDescLbl = new JLabel();
		_confFileComboDescLbl.setForeground(Color.black);
		_confFileComboDescLbl.setText(_searchBundle.getString(CONF_FILE_COMBO_DESC));	
		_confFileComboDescLbl.setHorizontalAlignment(JLabel.LEFT);
		_compRestartLabel = new JLabel(WARNING_ICON, JLabel.LEFT);
		_compRestartLabel.setForeground(Color.black);
		_compRestartLabel.setText(_searchBundle.getString(COMP_RESTART_WARNING_LABEL));
		_compRestartLabel.setHorizontalAlignment(JLabel.LEFT);
		_confFilesList = new JComboBox(new DefaultComboBoxModel());
		_confFilesList.setBackground(Color.white);
		_confFilesList.setFont(UIManager.getFont("Label.font"));
		_confFilesList.setRenderer(new ComboBoxRenderer());
		_confFilesList.setPreferredSize(new Dimension(300,25));
		_confFilesList.addActionListener (new ActionListener () {
			public void actionPerformed(ActionEvent ae) {
				// The count check skips events fired while the combo box is empty, when there is
				// no selected item to split.
				if(((JComboBox)ae.getSource()).getItemCount() > 0){
					_strFileMapKey = (String) ((JComboBox)ae.getSource()).getSelectedItem();	
					// Example: with FILE_SEPARATOR "/", the key ".../app/conf/sub/server.conf"
					// gives "server.conf".
					_strSelectedFile = _strFileMapKey.substring(((_strFileMapKey.lastIndexOf(FILE_SEPARATOR)))+1, _strFileMapKey.length());
				}				
			}});
		_ViewBtn = new JButton(_searchBundle.getString(VIEW_BTN_LABEL_KEY));
		Font btnFnt = _ViewBtn.getFont().deriveFont(Font.PLAIN);
		_ViewBtn.setFont(btnFnt);
		_ViewBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_ViewBtn.setPreferredSize(new Dimension(75,25));
		_ViewBtn.setHorizontalAlignment(SwingConstants.CENTER);		
		_viewBtnActListener = new ActionListener() {
			public void actionPerformed(ActionEvent e){					
				viewConfFile();
			}};
			_ViewBtn.addActionListener(_viewBtnActListener);					
			_NoConfLbl = new JLabel();
			_NoConfLbl.setForeground(Color.black);
			_NoConfLbl.setText(_searchBundle.getString(NO_CONF_PRESENT_LABEL));	
			_NoConfLbl.setHorizontalAlignment(JLabel.LEFT);
			_confFileListPnl = new JPanel();
			_confFileListPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			_confFileListPnl.add(_confFilesList);
			_confFileListPnl.add(_ViewBtn);
	}
	/**
	 * Clears all three panels and this one before adding widgets again, so repeated calls from
	 * setMcObject do not stack copies.
	 */
	private void displayGUI(){
		_parentPnl.removeAll();
		_ContainerPnl.removeAll();
		_centerPnl.removeAll();
	    removeAll();							
		_parentPnl.setInsets(4, 5, 2, 5);
		_parentPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				_searchBundle.getString(CONF_LBL_KEY)));
		// _mouseListenersAdded is set only after the second check below. Both panels therefore get
		// the listener on the first call, and neither gets another one later.
		if (!_mouseListenersAdded) {
			_parentPnl.addMouseListener(getMouseListener());
		}
		// With files, the panel shows the heading, the description, the combo box with the View
		// button and the restart warning. With none, it shows only the no-configuration label.
		if (_nLogFilesCount > 0) {
			_parentPnl.addFilledComponent(_logFileComboLbl, 0, 0, 2, 1, 2);	
			_parentPnl.setInsets(4, 10, 2, 5);
			_parentPnl.addAnchoredComponent(_confFileComboDescLbl, 1, 0, 18);
			_parentPnl.setInsets(12, 10, 4, 5);
			_parentPnl.addAnchoredComponent(_confFileListPnl, 2, 0, 18);
			_parentPnl.setInsets(14, 5, 4, 5);
			_parentPnl.addAnchoredComponent(_compRestartLabel, 3, 0, 18);
		} else {
			_parentPnl.addFilledComponent(_NoConfLbl, 0, 0, 6, 1, 10);
		}
		_ContainerPnl.setLayout(new BorderLayout());
		_ContainerPnl.add(_parentPnl, BorderLayout.NORTH);	
		this.revalidate();
		this.repaint();
		_scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		if (!_mouseListenersAdded) {
			_centerPnl.addMouseListener(getMouseListener());
			_mouseListenersAdded = true;
		}
		_centerPnl.addFilledComponent(_scrollPane, 1, 1, 2, 2, 1);	
		_statusDescLbl.setFont(new Font("Dialog", Font.PLAIN,12));
		_centerPnl.setInsets(0,5, 0, 5);
		_centerPnl.addFilledComponent(_statusDescLbl, 3, 1, 2, 1, 2);	
		setLayout(new BorderLayout());
		add(_centerPnl);
	}
	public void destruct() {
		super.destruct();
	}
	/**
	 * Mirrors the long description into the status label shown under the scroll pane.
	 */
	public void setLongDescription(String desc)   {
		super.setLongDescription(desc);
		_statusDescLbl.setText(getLongDescription());
	}
	/**
	 * Synchronized, so two calls on one instance cannot interleave their rebuilds of the combo box
	 * and panel.
	 */
	public synchronized boolean setMcObject(IMcObject mcObject)	{
		boolean show = super.setMcObject(mcObject);
		// The count is reset first, so a null object or class returns with the count at zero but
		// before the combo box is cleared or the panel rebuilt.
		_nLogFilesCount = 0;
		if (null == mcObject || null == mcObject.getMcClass()) {
			return show;
		}
		_strCompOSName = mcObject.getFormattedSlotValueByName("os_class");
		_componentID = mcObject.getFormattedSlotValueByName("mc_udid");
		_componentObjectName = mcObject.getFormattedSlotValueByName("Name");
		_componentObject = mcObject.getFormattedSlotValueByName("object");
		if (null == _componentObjectName) {
			_componentObjectName = "";
		}
		String l_strsub_type_value = mcObject.getFormattedSlotValueByName("sub_type");
		// A null sub_type clears _componentTypeName.
		if (null == l_strsub_type_value){
			l_strsub_type_value ="";
			_componentTypeName = l_strsub_type_value;
		}else{
			_componentTypeName = l_strsub_type_value;
		}
		ArrayList<String> l_str_conffiles = new ArrayList<String>();
		// The combo box is cleared and refilled from every context slot of the new object, while
		// the path map is only added to.
		_confFilesList.removeAllItems();
		_componentHostNameValue = mcObject.getFormattedSlotValueByName("host");
		for (Iterator iter = _contextSlots.iterator(); iter.hasNext();) {
			String confFilesListslot = (String) iter.next();
			String confFilesListValue = mcObject.getFormattedSlotValueByName(confFilesListslot);
			// Each slot value is a list of paths. Brackets become commas before splitting, so
			// "[/a/x.conf, /b/y.conf]" splits into "", "/a/x.conf" and " /b/y.conf", and blank
			// pieces are skipped.
			if (null != confFilesListValue && confFilesListValue.trim().length() > 0) {
				confFilesListValue = confFilesListValue.replace('[', ',');
				confFilesListValue = confFilesListValue.replace(']', ',');
				String[] l_str_files = confFilesListValue.split(",");
				int len = l_str_files.length;
				for(int j=0; j< len; j++){
					if(l_str_files[j].trim().length() > 0){
						l_str_files[j] = l_str_files[j].trim();
						if (l_str_files[j].length() > 0) {
							// Backslashes become forward slashes before File splits the path into
							// name and parent. A bare name with no parent gets an empty directory.
							l_str_files[j] = l_str_files[j].replaceAll("\\\\","/");
							File objFile = new File(l_str_files[j]);
							String strFileName = objFile.getName();
							String strLogPath = objFile.getParent();
							if(null == strLogPath){
								strLogPath = "";
							}							
							// A blank OS, or one named windows, uses the console's own separator.
							// Any other OS uses "/" and has backslashes in the parent turned into
							// slashes, but only when the parent is not empty.
							if (null == _strCompOSName || !(_strCompOSName.trim().length() > 0)
									|| true == _strCompOSName
									.equalsIgnoreCase(WINDOWS_OS)) {
								FILE_SEPARATOR = File.separator;
							} else {
								if (strLogPath.trim().length() > 0) {
									strLogPath = strLogPath.replaceAll("\\\\", "/");
									FILE_SEPARATOR = "/";
								}
							}
							// Walks back up to NUMBER_OF_FOLDER_ALLOWED separators from the end of
							// the parent. Example with "/opt/app/conf/sub": separators at 13, 8
							// and 4 are found, iStartIndex ends at 4, and the key becomes
							// ".../app/conf/sub/" plus the file name.
							int iSlashIndex = strLogPath.lastIndexOf(FILE_SEPARATOR);
							int iStartIndex = -1;
							int iSlashCounter = 0;
							String strTempPath = null;
							String strModFilePath = "";
							if(iSlashIndex > 0){
								strTempPath = strLogPath.substring(0, iSlashIndex);
								iSlashCounter++;
							}
							while(iSlashIndex > 0 && iSlashCounter < NUMBER_OF_FOLDER_ALLOWED){								
								iSlashIndex = strTempPath.lastIndexOf(FILE_SEPARATOR);
								if(iSlashIndex > 0){
									iStartIndex = iSlashIndex;
									strTempPath = strTempPath.substring(0, iSlashIndex);
									iSlashCounter++;
								}
							}
							// When the walk finds no earlier separator past index 0, as with
							// "/etc/app" whose next separator is at index 0, iStartIndex stays -1.
							// The whole parent is then shown without the "..." prefix.
							if(iStartIndex > 0){
								strModFilePath = strLogPath.substring(iStartIndex);
								strModFilePath = "..." + strModFilePath + FILE_SEPARATOR;
							}else{
								strModFilePath =  strLogPath + FILE_SEPARATOR;
							}
							// The same key goes into the path map and into the list. A path listed
							// twice gives two identical combo entries but only one map entry.
							_mapLogNameToPath.put((strModFilePath + strFileName),strLogPath);
							l_str_conffiles.add((strModFilePath + strFileName));
						}
					}
				}
			}
		}
		// Collator gives locale-aware ordering of the display keys. The -1 returned for null input
		// is not reached here, since every key is a built string.
		Collections.sort(l_str_conffiles, new Comparator<String>() {
			public int compare(String s1, String s2) {
				int comp = -1;
				if(s1 != null && s2 != null){
					Collator objCollator = Collator.getInstance();
					comp = objCollator.compare(s1, s2);
				}
				return comp;
			}
		});
		// Adding in sorted order keeps the combo box sorted, and the count decides which layout
		// displayGUI builds.
		for(Iterator it = l_str_conffiles.iterator(); it.hasNext();){
			_nLogFilesCount++;
			_confFilesList.addItem(it.next());
		}
		displayGUI();
		return show;
	}
	private void refresh() {
	}
	public void copy() {
	}
	/**
	 * Copy is always reported as unavailable for this panel.
	 */
	public boolean isCopyEnabled() {
		return false;
	}
	/**
	 * Either re-shows an open editor for the selection, or collects credentials and starts a
	 * fetch, or reports why no fetch can be made.
	 */
	private void viewConfFile(){
		CredentialsDialog askCredentials = null;
		WaitDialog progressdlg = null;
		int b_result = 1;
		String str_filename = (String) _confFilesList.getSelectedItem();
		if (null == str_filename) {
			return;
		}
		ConfFileDataConsumer getConfFileDataConsumer = null;
		getConfFileDataConsumer = (ConfFileDataConsumer) _hashMapforDataConsumer.get(str_filename);		
		// An existing consumer means this file already has a Notepad, so it is brought forward and
		// no second request is sent.
		if(null != getConfFileDataConsumer){
			Notepad notepad = getConfFileDataConsumer.getNotepad();
			JFrame frame = notepad.getNotepadFrame();
			notepad.setVisible(true);
			notepad.setFocusable(true);
			frame.setState(java.awt.Frame.NORMAL);
			return;
		}
		String strConfPath = (String)_mapLogNameToPath.get(str_filename);
		// The directory comes from the map filled in setMcObject. A key with no directory, or a
		// blank one, shows an error box instead.
		if(null != strConfPath && strConfPath.trim().length() > 0){
			// Both the credentials dialog and the remote request need the host and OS slots. If
			// either is blank, a wait dialog names those two slots instead.
			if(null != _componentHostNameValue && 
					_componentHostNameValue.trim().length() > 0 && null != _strCompOSName &&
					_strCompOSName.trim().length() > 0){
					JFrame framewrk = Framework.getInstance().getApplicationFrame();
					askCredentials = CredentialsDialog.getInstance();
					boolean bRet = askCredentials.setComponentsInformation(
							_componentTypeName, _componentObjectName, _searchBundle.getString(CONF_RETRIEVE_ACTION_NAME),  _componentHostNameValue, _strCompOSName,false);
					if(true == bRet){
						// Only a result of 1 from the dialog goes on; any other result returns
						// without sending.
						b_result = askCredentials.showMe(true);
						if (1 == b_result) {
							UserCredentials objUserCredentials = new UserCredentials();
							objUserCredentials.setUname(askCredentials.getUserId());
							objUserCredentials.setPasswd(askCredentials.getPassword());
							objUserCredentials.setPsedouname(askCredentials.getExeUserId());
							objUserCredentials.setPsedopasswd(askCredentials.getExePassword());
							// Credentials are stored under the selected key so a later remote save
							// of the same file can reuse them.
							_hashMapOfUserId.put(str_filename, objUserCredentials);
							Vector vec_labels = new Vector();
							vec_labels.add(_searchBundle.getString(NAME_LABEL) + _componentObjectName);
							vec_labels.add(_searchBundle.getString(RETRIEVING_FILE_MSG)  + _strSelectedFile);
							progressdlg = new WaitDialog(framewrk, _searchBundle.getString(WAIT_DLG_TITLE), vec_labels, _searchBundle.getString(WAIT_INIT_STATUS_MSG));
							String str_exelogin = askCredentials.getExeUserId();
							if(str_exelogin.length() > 0){
								progressdlg.addProgressText("\n" + _searchBundle.getString(LOGGING_MSG) +  _componentHostNameValue+
										_searchBundle.getString(WITH_USER_MSG) + askCredentials.getUserId() + 
										_searchBundle.getString(EXE_USER_INFO_MSG)+ str_exelogin + "'...");
							}else{
								progressdlg.addProgressText("\n" + _searchBundle.getString(LOGGING_MSG) +  _componentHostNameValue+
										_searchBundle.getString(WITH_USER_MSG) + askCredentials.getUserId() + "'...");
							}
							// The dialog is shown before the request goes out and its OK button is
							// disabled afterwards. handleGetFileData enables it again when the
							// response arrives.
							progressdlg.showMe();							
							sendRequestToMCCS(_strSelectedFile, strConfPath, progressdlg);
							progressdlg.enableOkButton(false);
						}
					}
			}else{
				Vector<String> vecWaitDlgLabels = new Vector<String>();
				vecWaitDlgLabels.add(_searchBundle.getString(NAME_LABEL) + _componentObjectName);
				vecWaitDlgLabels.add(_searchBundle.getString(RETRIEVING_FILE_MSG)  + str_filename);
				progressdlg = new WaitDialog(Framework.getInstance().getApplicationFrame(), _searchBundle.getString(WAIT_DLG_TITLE), vecWaitDlgLabels, _searchBundle.getString(ERROR_STRING) + ": ");
				progressdlg.addProgressText("\n" + _searchBundle.getString(NULL_SLOT_VAL) + "\n" + "host" + " , " + "os_class" );
				progressdlg.showMe();
			}			
		}else{
			String strNoConfPathFound = _searchBundle.getString(NO_CONF_PATH_FOUND);
    		JOptionPane.showMessageDialog(null, strNoConfPathFound, _searchBundle.getString(ERROR_STRING), JOptionPane.ERROR_MESSAGE);			
		}			
	}
	/**
	 * Creates the Notepad and consumer for a fetch. The consumer is registered for
	 * get_file_from_mccs before the request is sent and is stored under the current selection key.
	 */
	private void sendRequestToMCCS(String fileToTransfer, String subpath, WaitDialog progressdlg){
		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		Notepad notepad = new Notepad(true,_componentObjectName);
		notepad.set_strFileMapKey(_strFileMapKey);
		ConfFileDataConsumer getConfFileDataConsumer = new ConfFileDataConsumer( fileToTransfer, _componentID
				, notepad, progressdlg, _componentObjectName, _strCompOSName, _componentHostNameValue, _componentTypeName, _componentObject);
		_framework.getComponentBus().addConsumer(getConfFileDataConsumer, "get_file_from_mccs");
		_hashMapforDataConsumer.put(_strFileMapKey, getConfFileDataConsumer);
		// The credentials are read again from the shared dialog instance, which holds what the
		// user just entered in viewConfFile.
		CredentialsDialog cdialog=CredentialsDialog.getInstance();
		String uname=cdialog.getUserId();
		String passwd=cdialog.getPassword();
		String psedouname=cdialog.getExeUserId();
		String psedopasswd=cdialog.getExePassword();
		_channel.getRemoteComponentFiles(uname, passwd, psedouname, psedopasswd, subpath
				, fileToTransfer, _componentHostNameValue, _strCompOSName, getConfFileDataConsumer, _componentTypeName, _componentObject);
	}
	/**
	 * Called back by the Notepad. The key passed in is the one the Notepad was tagged with, and it
	 * selects the stored consumer and credentials.
	 */
	public void editorResponse(int response, final JFrame notepadframe,
			final String file_name, String filedata, final String oldData
			,final String componentID, final String strFileMapKey){
		switch (response){
		// Closing without saving hides the editor and drops the consumer, so the next View fetches
		// again; the stored credentials are kept.
		case EXIT_WITHOUT_SAVE:{
			notepadframe.setVisible(false);
			if(null != _hashMapforDataConsumer){
				_hashMapforDataConsumer.remove(strFileMapKey);
			}
			break;
		}
		// The editor stays open, and handleSaveFileData hides it only once the save succeeds.
		case EXIT_WITH_REMOTE_SAVE:{
			confRemoteSave(file_name, filedata, oldData, componentID, strFileMapKey);
			break;
		}
		// Local save only hides the frame. The consumer stays, so View re-shows this same Notepad.
		case EXIT_WITH_LOCAL_SAVE:{
			notepadframe.setVisible(false);
			break;
		}
		default:		
		}	
	}
	/**
	 * Needs both the credentials and the fetch consumer stored under the key. The consumer
	 * supplies the object name and host used in the dialog labels.
	 */
	private void confRemoteSave(final String strFilename, final String strFileDataToSave, 
			final String oldData, final String componentID, final String strFileMapKey){
		String fileDataToSave = strFileDataToSave;
		WaitDialog progressdlg = null;	
		if (null == fileDataToSave) {
			JOptionPane.showMessageDialog(this, _searchBundle.getString(ERR_GET_FILE),
					_searchBundle.getString(ERR_GET_FILE_TITLE),
					JOptionPane.WARNING_MESSAGE);
			return;
		}	
		UserCredentials objUserCredentials = (UserCredentials) _hashMapOfUserId
		.get(strFileMapKey);
		String uname = "";
		String passwd =	"";
		String psedouname =	"";
		String psedopasswd	= "";
		// Without stored credentials, nothing is shown or sent and only a debug message at level 3
		// is logged.
		if(null != objUserCredentials){
			uname = objUserCredentials.getUname();
			passwd = objUserCredentials.getPasswd();
			psedouname = objUserCredentials.getPsedouname();
			psedopasswd = objUserCredentials.getPsedopasswd();
			JFrame framewrk = Framework.getInstance().getApplicationFrame();
			Vector vec_labels = new Vector();
			vec_labels.add(_searchBundle.getString(NAME_LABEL) + ((ConfFileDataConsumer) _hashMapforDataConsumer.get(strFileMapKey)).getComponentObjectName());
			vec_labels.add(_searchBundle.getString(SAVING_FILE_MSG) + ":" + strFilename);				
			progressdlg = new WaitDialog(framewrk, _searchBundle.getString(SAVING_FILE_MSG), vec_labels, _searchBundle.getString(SEND_FILE_SAVE_MSG));
			progressdlg.showMe();	
			if (psedouname.length() > 0) {
				progressdlg.addProgressText("\n" + _searchBundle.getString(LOGGING_MSG)
												+ ((ConfFileDataConsumer) _hashMapforDataConsumer.get(strFileMapKey)).getComponentHostNameValue()
												+ _searchBundle.getString(WITH_USER_MSG) + uname
												+ _searchBundle.getString(EXE_USER_INFO_MSG) + psedouname + "'...");
			} else {
					progressdlg.addProgressText("\n" + _searchBundle.getString(LOGGING_MSG)
						+  ((ConfFileDataConsumer) _hashMapforDataConsumer.get(strFileMapKey)).getComponentHostNameValue()
						+ _searchBundle.getString(WITH_USER_MSG) + uname	+ "'...");
			}
			// A key missing from the path map sends an empty directory.
			String l_strsubpath = (String)_mapLogNameToPath.get(strFileMapKey);
			if(null == l_strsubpath){
				l_strsubpath = "";
			}
			sendSaveRequestToMCCS(strFilename, fileDataToSave, oldData, l_strsubpath, componentID, progressdlg, strFileMapKey);
			// As with fetches, the OK button is disabled after sending and enabled again by
			// handleSaveFileData.
			progressdlg.enableOkButton(false);
			}else{
				_debugCoord.debugIt("Unable to fetch the user credentails object from the _hasMapOfUserId.", 3);
			}			
		}

	/**
	 * Builds a save consumer that shares the fetch consumer's Notepad, so a successful save can
	 * hide it. It copies the component details captured at fetch time.
	 */
	private void sendSaveRequestToMCCS(String fileNameToTransfer, String fileDataToSave,
			String oldData, String l_strsubpath, String componentID, WaitDialog progressdlg,String strFileMapKey){
		UserCredentials objUserCredentials = (UserCredentials) _hashMapOfUserId
		.get(strFileMapKey);
		String uname = "";
		String passwd =	"";
		String psedouname =	"";
		String psedopasswd	= "";
		if(null != objUserCredentials){
			uname = objUserCredentials.getUname();
			passwd = objUserCredentials.getPasswd();
			psedouname = objUserCredentials.getPsedouname();
			psedopasswd = objUserCredentials.getPsedopasswd();
			MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
			ConfFileDataConsumer confFileDataConsumerWhileGetFile = (ConfFileDataConsumer) _hashMapforDataConsumer.get(strFileMapKey);
			ConfFileDataConsumer saveConfFileDataConsumer= new ConfFileDataConsumer(fileNameToTransfer,componentID,
					confFileDataConsumerWhileGetFile.getNotepad(), progressdlg, 
					confFileDataConsumerWhileGetFile.getComponentObjectName(), confFileDataConsumerWhileGetFile.getCompOSName()
					, confFileDataConsumerWhileGetFile.getComponentHostNameValue(), confFileDataConsumerWhileGetFile.getComponentTypeName()
					, confFileDataConsumerWhileGetFile.getComponentObject());	
			// Registered for save_file_to_mccs before the request is sent, the same way the fetch
			// path registers its consumer.
			_framework.getComponentBus().addConsumer(saveConfFileDataConsumer, "save_file_to_mccs");
			_channel.saveRemoteFiles(uname, passwd, psedouname, psedopasswd, l_strsubpath
					, fileNameToTransfer, saveConfFileDataConsumer.getComponentHostNameValue()
					, saveConfFileDataConsumer.getCompOSName(), componentID, saveConfFileDataConsumer.getComponentObjectName()
					, fileDataToSave, oldData, saveConfFileDataConsumer, saveConfFileDataConsumer.getComponentTypeName(), saveConfFileDataConsumer.getComponentObject());
		}else{
			_debugCoord.debugIt("Unable to fetch the user credentails object from the _hasMapOfUserId.", 3);
		}
	}
	/**
	 * Replaces the slot list with the names from the new config, in order. The contains check
	 * drops repeated names, so setMcObject reads each slot once.
	 */
	public void setContextConfig(LinkedList config) {
		super.setContextConfig(config);
		_contextSlots.clear();		
		for(Iterator it = config.iterator(); it.hasNext();) {
			String slotName = ((ProviderContextConfig) it.next()).getName();
			for(int j=0 ; j < _contextSlots.size(); j++){
				String l_strslot = (String)_contextSlots.get(j);
				if(slotName.equals(l_strslot)){
					continue;
				}
			}
			if(!_contextSlots.contains(slotName)){
				addContextSlot(slotName);
			}
		}
		this.revalidate();
		this.repaint();
	}
	/**
	 * Draws an item whose text is SEPARATOR as a horizontal line, and any other item as a label in
	 * the list's selection or normal colors.
	 */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		JSeparator separator = null;
	    public ComboBoxRenderer() {
	      setOpaque(true);
	      setBorder(new EmptyBorder(1, 1, 1, 1));
	      separator = new JSeparator(SwingConstants.HORIZONTAL);
	    }
	    public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected, boolean cellHasFocus){
	      // A null value is drawn as empty text.
	      String str = (value == null) ? "" : value.toString();
	      if (COMBOBOX_SEPARATOR.equals(str)) {
	        return separator;
	      }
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
	public void actionPerformed(ActionEvent aevent)	{
		if (aevent.getSource() instanceof Timer) {
		}
	}
}

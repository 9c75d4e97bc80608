package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.ComponentRemoteActionCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.ActionInputParams;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.ConfirmDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.CredentialsDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.WaitDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * The class is the core class which executes remote action
 */
public class ContextSensitiveMenuActionHandler extends AbstractIMOComponentAction {

	/**
	 * Every action ID needs its own entries in this bundle, such as "<id>_dialog_label" and
	 * "<id>_action_gif". ResourceBundle.getString throws MissingResourceException when a key is
	 * absent.
	 */
	private static final String BUNDLE_NAME = "centraladmin_remoteactions"; //$NON-NLS-1$
	private static final String NULL_SLOT_VAL = "null_slot_val"; //$NON-NLS-1$
	
	private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);
	
	private String _compName = null;
	private static final String DU_XML_LOCATION = "du_xml_location"; //$NON-NLS-1$
	private static final String ERROR_GET_DATA = "error_get_data"; //$NON-NLS-1$

	private static DebugCoordinator _debugCoord = SingletonFactory.getDebugInstance();
	private static final String CONTEXT_SENSITIVE_MENU_ACTION_HANDLER = "context_sensitive_menu_action_handler"; //$NON-NLS-1$
	private static final String CONTEXT_SENSITIVE_MENU_ACTION_HANDLER_DESC = "context_sensitive_menu_action_handler_desc"; //$NON-NLS-1$
	private static final String COMP = "comp:"; //$NON-NLS-1$
	private static final String ICON_GIF_STRING = "_action_gif"; //$NON-NLS-1$
	private static final String COMPONENT_CLASS = "BMC_Application"; //$NON-NLS-1$
	
	private static ComponentBusCoordinator _busCoord; 
	private static final String PROP_SEL_DEST = "prop_sel_dest"; //$NON-NLS-1$

	static {
		_debugCoord.addDebugModule(_bundle.getString(CONTEXT_SENSITIVE_MENU_ACTION_HANDLER),
				_bundle.getString(CONTEXT_SENSITIVE_MENU_ACTION_HANDLER_DESC));
		_busCoord = SingletonFactory.getBusInstance();
	}
	
	//To store destination cell identifier for propagate and select operation	 
	private String selected_destination = null;
	//To skip some of the operation
	public boolean isContinue = true;

	/**
	 * Constructor.
	 * 
	 */
	public ContextSensitiveMenuActionHandler(String sName, String strActionID) {
		// The icon key is the action ID plus "_action_gif", so "prop_sel" looks up
		// "prop_sel_action_gif". If that entry is missing, construction fails.
		super(
				sName,
				SingletonFactory.getResourceInstance().getImageResource(
						_bundle.getString(strActionID+ICON_GIF_STRING).trim()));
		
		
		putValue(Action.NAME, sName);
		putValue(Action.SHORT_DESCRIPTION, sName);
		putValue(Action.LONG_DESCRIPTION, sName);
		// fireAction builds every bundle key and the remote action ID from this value.
		_internalName = strActionID;

			
	}

	public void fireAction(ActionEvent event) {
		event.getActionCommand();
		
		// Runs the action for the selected component. It checks host and os_class, asks for
		// confirmation, credentials and parameters, then sends the request and waits for the reply
		// on the component bus. Any cancel returns before anything is sent.
		IMOComponent smo = getSmoComponent();
		if (null == smo) {
			return;
		}
		
		_compName = smo.getSlot("Name"); //$NON-NLS-1$
		String sub_type = smo.getSlot("sub_type"); //$NON-NLS-1$
		String sPlatform = smo.getSlot("os_class"); //$NON-NLS-1$
		String sHost = smo.getSlot("host"); //$NON-NLS-1$
		
		// get the remote action cache
		ComponentRemoteActionCache cache = ComponentRemoteActionCache.getInstance();
		
		//get the action ID

		String Action_Id = _internalName;
		isContinue = true;
		selected_destination = null;

		// if action selected is propagate & select, then check which cell can be selected from dialogue
		if((Action_Id.trim()).equalsIgnoreCase("prop_sel")){ //$NON-NLS-1$
			String cellName = smo.getSlot("object"); //$NON-NLS-1$
			if(null != cellName){
				CellIdentifier cellId = new CellIdentifier(cellName);
				// isContinue is set from the dialog's return code. If there is no "object" slot,
				// the check below sees the value true set above.
				isContinue = ShowSelectDialog(cellId);
			}
		}
		
		//If user has clicked Cancel, returning from this method 
		if (false == isContinue ) {
			return;
		}
		

		//load the action parameter keys in variables
		String Dialog_Label = null;
		String Name_Label = null;
		String Present_Action_Description = null;
		String Action_Description = null;
		String Action_Info = null;
		String Query_Before_Executing_action = null;
		String Button_Label = null;

		// These seven keys have no fallback, unlike the parameter labels. For example
		// "prop_sel_dialog_label" must exist, or getString throws.
		Dialog_Label = _bundle.getString(Action_Id+"_"+"dialog_label"); //$NON-NLS-1$ //$NON-NLS-2$
		Name_Label = _bundle.getString(Action_Id+"_"+"name_label"); //$NON-NLS-1$ //$NON-NLS-2$
		Present_Action_Description = _bundle.getString(Action_Id+"_"+"present_action_description"); //$NON-NLS-1$ //$NON-NLS-2$
		Action_Description = _bundle.getString(Action_Id+"_"+"action_description"); //$NON-NLS-1$ //$NON-NLS-2$
		Action_Info = _bundle.getString(Action_Id+"_"+"action_info"); //$NON-NLS-1$ //$NON-NLS-2$
		Query_Before_Executing_action = _bundle.getString(Action_Id+"_"+"query_before_executing_action"); //$NON-NLS-1$ //$NON-NLS-2$
		Button_Label = _bundle.getString(Action_Id + "_" + "button_label"); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		//check whether specified values for CI are not null/empty string
		if( ((null == sHost) || (null == sPlatform)) ||
			( (sHost.trim()).length() <= 0 || (sPlatform.trim()).length() <= 0 ) )
		{

			Vector<String> vecWaitDlgLabels = new Vector<String>();
			vecWaitDlgLabels.add(Name_Label + _compName);
			vecWaitDlgLabels.add(Action_Description);

		    WaitDialog statusDlg = new WaitDialog(Framework.getInstance().getApplicationFrame(), Dialog_Label, 
						vecWaitDlgLabels, "");
			statusDlg.addProgressText("\n"+_bundle.getString(NULL_SLOT_VAL)+"\n"+"host"+","+"os_class");
			statusDlg.showMe();
			return;
		}
		
		
		//Confirm the action with user From Cache File
		if (true == cache.getConfirmation(COMPONENT_CLASS, sub_type, Action_Id)) {

			JFrame framewrk = Framework.getInstance().getApplicationFrame();
			ConfirmDialog confirmDlg = new ConfirmDialog(framewrk, Button_Label);

			confirmDlg.setTitleLabel(Dialog_Label);
			confirmDlg.setNameLabel(Name_Label+_compName);
			confirmDlg.setStatusLabel(Present_Action_Description);
			confirmDlg.setStatusDetailsLabel(Action_Info);
			confirmDlg.setConfirmLabel(Query_Before_Executing_action);

			if(1 != confirmDlg.showMe()) {
				return;
			}
		}

		//Get the Credentials
		CredentialsDialog loginDialog = CredentialsDialog.getInstance();		
		boolean bRet = loginDialog.setComponentsInformation(sub_type,
			_compName, Action_Description, sHost, sPlatform, true);
		// false ends the action without a message.
		if (false == bRet) {
			return;
		}
		
		String sUserId = null;
		String sPassword = null;
		String sExeUserId = null;
		String sExePassword = null;
		
		//For action other than ODBC actions Get the login credentials from User
		if( (!((Action_Id.trim()).equalsIgnoreCase("odbc_getTable"))) &&
			 (!((Action_Id.trim()).equalsIgnoreCase("odbc_getColumn"))) ) 
		{
			int iRet = loginDialog.showMe(true);
			if (1 != iRet) {
				return;
			}

			//store the credentials
			sUserId = loginDialog.getUserId();
			sPassword = loginDialog.getPassword();
			sExeUserId = loginDialog.getExeUserId();
			sExePassword = loginDialog.getExePassword();

		}	

		//Collect Action specific parameters 
		HashMap<String, String> parameters = new HashMap<String, String>();
		LinkedHashMap<String, String>  actionParamsAndType = null;
		LinkedHashMap<String, String>  actionParamsAndDefVal = null;
		
		actionParamsAndType =  cache.getActionParamsAndType(COMPONENT_CLASS, sub_type, Action_Id);
		actionParamsAndDefVal =  cache.getActionParamsAndDefaultVal(COMPONENT_CLASS, sub_type, Action_Id);							
		// Parameters are prompted for only when the cache lists at least one. false means the user
		// cancelled or a parameter definition was invalid.
		if((null != actionParamsAndType) && (actionParamsAndType.size() > 0)) {
			if(false == getUserInputsForActionParameters(Action_Id, Dialog_Label, parameters, actionParamsAndType, actionParamsAndDefVal)) {
				return;
			}
		}

		//Collect Component specific parameters 
		List slotList = smo.getSlots();
		// Each slot is sent as "comp:<slot>", so slot "host" becomes "comp:host". User parameters
		// use the same prefix and were put first, so a slot with the same name replaces the user's
		// value.
		Iterator iter = slotList.iterator();
		int i = 0;
		while(iter.hasNext()) {
			// i moves in step with the iterator, so get(i) reads the element that next() is about
			// to return.
			parameters.put(COMP + slotList.get(i), smo.getSlotValueByName((String) (slotList.get(i))));
			iter.next();
			i++;
		}
		
		//if action selected is propagate & select, then add one more parameter
		if((Action_Id.trim()).equalsIgnoreCase("prop_sel") && selected_destination != null){ //$NON-NLS-1$
				// This is put after the slots, so it replaces any value stored under
				// "comp:prop_sel_dest".
				parameters.put(COMP + PROP_SEL_DEST, selected_destination);
		}
		
		//Find Relative path for du file from cache
		String duFileLocation = cache.getRemoteActionRootKey(COMPONENT_CLASS, sub_type, Action_Id);
		// With no location in the cache the action ends without a message, even though credentials
		// have already been entered.
		if (null == duFileLocation) {
			return;
		}
		
		Vector<String> vecWaitDlgLabels = new Vector<String>();
		vecWaitDlgLabels.add(Name_Label+_compName);
		vecWaitDlgLabels.add(Action_Description);		

		//Progress dialog
		WaitDialog statusDlg = new WaitDialog(Framework.getInstance().getApplicationFrame(), Dialog_Label, 
				vecWaitDlgLabels, Present_Action_Description);
		statusDlg.showMe();

		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		//Receive the result
		RemoteExecDataConsumer remoteExecDataConsumer = new RemoteExecDataConsumer(statusDlg);
		// The consumer is registered before the request is sent, so a reply arriving at once is
		// already handled.
		Framework.getInstance().getComponentBus().addConsumer(remoteExecDataConsumer, "remote_exec_mccs"); //$NON-NLS-1$
		
		if((Action_Id.trim()).equalsIgnoreCase("odbc_getTable")){
			Framework.getInstance().getComponentBus().removeConsumer(remoteExecDataConsumer, "remote_exec_mccs"); //$NON-NLS-1$
			getTable(statusDlg);
			return ;
		}	
		
		if((Action_Id.trim()).equalsIgnoreCase("odbc_getColumn")){
			Framework.getInstance().getComponentBus().removeConsumer(remoteExecDataConsumer, "remote_exec_mccs"); //$NON-NLS-1$
			getColumn(statusDlg);
			return ;
		}
			
		// run the action remotely with internalName + pltform as actionID
		_channel.executeRemoteAction(duFileLocation, Action_Id+"_"+sPlatform, sUserId, //$NON-NLS-1$
				sPassword, sExeUserId, sExePassword, sHost, sPlatform,
					parameters, remoteExecDataConsumer);
		//Wait till receive result
		statusDlg.enableOkButton(false);
	
	}
	
	/*
	 * This function retrieve the label, description and user input for each 
	 * parameter.
	 */
	 private boolean getUserInputsForActionParameters(String Action_Id, String Dialog_Label, 
			HashMap<String, String> parameters, LinkedHashMap<String, String>  actionParamsAndType,
			LinkedHashMap<String, String>  actionParamsAndDefVal) {
		
		// Returns true only when the dialog was built and the user confirmed it. User values go
		// into parameters as "comp:<name>"; blank names and null values are skipped.
		boolean bValidInputs = false;
		if( (null == Action_Id) ||
			(null == Dialog_Label) ||
			(null == parameters) ||
			(null == actionParamsAndType) ) {
			return bValidInputs;
		}
		
		Iterator<String> itParam = actionParamsAndType.keySet().iterator();
		if( null == itParam ) {
			return bValidInputs;
		}
		
		// Each parameter's labels come from "<action>_<param>_label" and
		// "<action>_<param>_defVal_label". If those keys are missing, the parameter name and the
		// default value are used instead.
		String strParamName = null;
		String strParamType = null;
		String strParamDefVal = null;
		
		JFrame framewrk = Framework.getInstance().getApplicationFrame();
		ActionInputParams input_Params_dlg = null;
		
		while (itParam.hasNext()) {
			
			strParamName = itParam.next();
			// A blank name or a missing type stops the whole prompt with a status bar message,
			// before the dialog is ever shown.
			if( (null == strParamName) || (strParamName.trim().length() <= 0 ) ) {
				Object[] args = new Object[]{Dialog_Label, ""}; //$NON-NLS-1$
				SingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010165E", args));
				return false;
			}

			//Get the parameter label for current parameter
			String param_label = 
				getActionParameterInfo(Action_Id+"_"+strParamName+"_"+"label", strParamName); //$NON-NLS-1$ //$NON-NLS-2$
			
			//Get the parameter type
			strParamType = actionParamsAndType.get(strParamName);
			if( (null == strParamType) || (strParamType.trim().length() <= 0) ) {
				Object[] args = new Object[]{Dialog_Label, strParamName};
				SingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010167E", args));
				return false;
			}

			//Get default value for the given parameter
			if( (null != actionParamsAndDefVal) && (actionParamsAndDefVal.size() > 0 ) ) {
				strParamDefVal = actionParamsAndDefVal.get(strParamName);
			}
			
			// A parameter with no default gets "", so its default label also falls back to "".
			if(null == strParamDefVal ) { strParamDefVal = ""; } //$NON-NLS-1$
			//Get the default value label for the given parameter
			String default_val_label = 
				getActionParameterInfo(Action_Id+"_"+strParamName+"_"+"defVal_label", strParamDefVal); //$NON-NLS-1$ //$NON-NLS-2$
			// A single dialog collects all parameters. It is created on the first valid parameter
			// and shown once after the loop.
			if (null == input_Params_dlg) {
				//Get label for this action
				String strActionInfo =  getActionParameterInfo(
						Action_Id+"_"+"header_label", ""); //$NON-NLS-1$ //$NON-NLS-2$
			
				input_Params_dlg = new ActionInputParams(framewrk, strActionInfo);
				input_Params_dlg.setTitleLabel(Dialog_Label);
			}
			
			input_Params_dlg.addInputParam(param_label, strParamName,
								strParamType, default_val_label, strParamDefVal);
		}
		
		if(null != input_Params_dlg) {
			//Show the user single dialog to enter parameter values
			if (false == input_Params_dlg.showMe()) {
				return false;
			}
			
			bValidInputs = true;
			Map<String, String> mapOutput = input_Params_dlg.getActionParams();
			Iterator<String> it = mapOutput.keySet().iterator();
			if (null == it) {
				return bValidInputs;
			}
			while (it.hasNext()) {
				String strParam = it.next();
				if ((null == strParam) || (strParam.trim().length() <= 0)) {
					continue;
				}
				String strParamValue = mapOutput.get(strParam);
				if (null == strParamValue) {
					continue;
				}
				parameters.put(COMP + strParam, strParamValue);
			}
		}
		
		return bValidInputs;
	 }
		 
		 
	 
	/*
	 * Retrives the parameter related label and Description.
	 * If desired key is not available in the resource bundle then 
	 * return the default value
	 */	
	 private String getActionParameterInfo(String strKey, String strDefaultValue) {
		 
		if(null == strKey) {
			return null;
		}
		
		String action_param_info = null;
		
		try{	
			// Any failure here, including a missing key, returns the default. A null key returns
			// null.
			action_param_info =	_bundle.getString(strKey);
		}
		catch (Exception e){
			action_param_info = strDefaultValue;
		}
		
		return action_param_info;
	 }
	 
	 /**
	  * The connection values come only from the bundle's odbc_* entries. Names and values are
	  * matched by position, so both lists must keep the same order. On MccsException the dialog
	  * receives the exception text.
	  */
	 private void getTable(WaitDialog statusDlg) {
		 
		 MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		 IXSClient client = _channel.getIXSClient();
		 String output = ""; //$NON-NLS-1$
		 ArrayList<String> parameterNames = new ArrayList<String>();
		 parameterNames.add(new String("userName")); //$NON-NLS-1$
		 parameterNames.add(new String("password")); //$NON-NLS-1$
		 parameterNames.add(new String("dbType")); //$NON-NLS-1$
		 parameterNames.add(new String("hostName")); //$NON-NLS-1$
		 parameterNames.add(new String("portNumber")); //$NON-NLS-1$
		 parameterNames.add(new String("dbName")); //$NON-NLS-1$
		 
		 ArrayList<String> parameterValues = new ArrayList<String>();
		 parameterValues.add(new String(_bundle.getString("odbc_userName"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_password"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_dbType"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_hostName"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_portNumber"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_dbName"))); //$NON-NLS-1$
		 
		 try {
			output = client.getDBTables(parameterNames, parameterValues, null);
		} catch (MccsException e) {
			e.printStackTrace();
			output = e.toString();
		}
		
		//Add output to progress dialog
		statusDlg.addProgressText(output);
	 }
	 
	 /**
	  * Same as getTable, with "tableName" added last to both lists.
	  */
	 private void getColumn(WaitDialog statusDlg) {
			 
		 MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		 IXSClient client = _channel.getIXSClient();
		 String output = ""; //$NON-NLS-1$
		 ArrayList<String> parameterNames = new ArrayList<String>();
		 parameterNames.add(new String("userName")); //$NON-NLS-1$
		 parameterNames.add(new String("password")); //$NON-NLS-1$
		 parameterNames.add(new String("dbType")); //$NON-NLS-1$
		 parameterNames.add(new String("hostName")); //$NON-NLS-1$
		 parameterNames.add(new String("portNumber")); //$NON-NLS-1$
		 parameterNames.add(new String("dbName")); //$NON-NLS-1$
		 parameterNames.add(new String("tableName")); //$NON-NLS-1$
		 
		 ArrayList<String> parameterValues = new ArrayList<String>();
		 parameterValues.add(new String(_bundle.getString("odbc_userName"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_password"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_dbType"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_hostName"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_portNumber"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_dbName"))); //$NON-NLS-1$
		 parameterValues.add(new String(_bundle.getString("odbc_tableName")));  //$NON-NLS-1$
		 
		 try {
			output = client.getDBTableColumns(parameterNames, parameterValues, null);
		} catch (MccsException e) {
			e.printStackTrace();
			output = e.toString();
		}
		
		//Add output to progress dialog
		statusDlg.addProgressText(output);
	 }
	
	/**
	 * Check current state of action. 
	 */
	protected void checkEnableStandard() {
		
	}

	protected void verifyAccess(IMOComponent smo) {
		
	}
	
	
	
	/*
	 * This function shows the dialog to choose destination cell identifier.
	 * Called when Propagate and Select action is selected. 
	 */
	public boolean ShowSelectDialog(CellIdentifier _cellId) {
		
		JFrame frame = Framework.getInstance().getApplicationFrame();
		final SelectDestinationDialog selectDialog= new SelectDestinationDialog(frame, _busCoord, _cellId);
		
		selectDialog.setISetReturnCode(new ISetReturnCode() {
			
			public void setReturnCode(int rc) {
				// Codes other than 0 and 1 leave isContinue unchanged.
				if(rc ==1){
					isContinue = false;
				}
			    if(rc == 0){
			    	selected_destination = selectDialog.getDestination();
			    	isContinue = true;
			    }
			
			}
			
		});
		
		
		selectDialog.pack();
		selectDialog.setVisible(true);
		
		// This value reflects the user's choice only if setVisible blocks until the dialog closes,
		// as it does for a modal dialog.
		return isContinue;
	}

	/**
	 * Receives the single reply for one remote action request and shows it in that request's wait
	 * dialog.
	 */
	private class RemoteExecDataConsumer implements ICBDataConsumer {
		
		WaitDialog statusDlg = null;
	
		public RemoteExecDataConsumer(WaitDialog statusDlg) {
			this.statusDlg = statusDlg;
		}
		
		public void dataAvailable(IComponentBusEvent cbe) {
			
			// Other consumers share the "remote_exec_mccs" type, so only events whose source is
			// this consumer are handled. It then unregisters, so it handles at most one reply.
			if (this == cbe.getSource()) {
				Framework framewrk = Framework.getInstance();
				framewrk.getComponentBus().removeConsumer(this, "remote_exec_mccs"); //$NON-NLS-1$
				
			
				String dataType = cbe.getDataType();
	
				MccsResponseData mccsrespdata = (MccsResponseData) cbe.getData();
				if ((null != dataType) && dataType.equals("remote_exec_mccs")) { //$NON-NLS-1$
					// Reply layout: element 0 is a Boolean success flag, element 1 is the output
					// when the error code is 1, and element 2 is the exception text otherwise. If
					// the flag disagrees with the error code, nothing is shown and OK stays
					// disabled.
					Vector vec_data = (Vector) mccsrespdata.getData();
					Boolean bResult = new Boolean(false);
					if (null != vec_data) {
						if (mccsrespdata.getErrorCode() == 1) {
							bResult = (Boolean) vec_data.get(0);
							if (true == bResult.booleanValue() ) {
								String sCmdOutput = (String) vec_data.get(1); 
								statusDlg.addProgressText("\n"); //$NON-NLS-1$
								statusDlg.addProgressText(sCmdOutput);
								statusDlg.repaint();
								statusDlg.enableOkButton(true);
							}
						} else {
							
							bResult = (Boolean) vec_data.get(0);
							if (false == bResult.booleanValue()) {
								String exception = (String)vec_data.get(2);
								statusDlg.addProgressText("\n");
								statusDlg.addProgressText(exception);
								statusDlg.repaint();
								statusDlg.enableOkButton(true);
								
							}
						}
	
					} else {
						_debugCoord.debugIt(_bundle.getString(ERROR_GET_DATA), 2);
					}
				} else {
					_debugCoord.debugIt(_bundle.getString(ERROR_GET_DATA), 2);
				}
			}
		}
	} 
}

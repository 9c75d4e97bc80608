package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.newvam.VAMType;
import com.quamevan.apps.admin.vam.console.VAMDialogFactory;
import com.quamevan.apps.admin.vam.console.VAMMonitorWizardDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.util.CmdMessageListDialog;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action to perform SQL Query on Data store action
 */
public class SQLQueryForDatastoreAction extends PnetAdminActions {
	
	private static final long serialVersionUID = 1L;
	private ResourceBundle bundle = null;

	/**
	 * Constructor for the SQLQueryForDatastoreAction menu option.
	 * 
	 * @param name
	 * @param icon
	 */
	public SQLQueryForDatastoreAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "sqlqueryfordatastore";

		/*
		 * Update any state specific text to be used with the menu option.
		 */
		bundle = SingletonFactory.getI18NCoord().getResource(
				"pnetadmin_actions");
		putValue(NAME, bundle.getString("sqlqueryfordatastore.action.name"));
		putValue(SHORT_DESCRIPTION, bundle
				.getString("sqlqueryfordatastore.action.short.description"));
		putValue(LONG_DESCRIPTION, bundle
				.getString("sqlqueryfordatastore.action.long.description"));

		putValue(SMALL_ICON, SingletonFactory.getResourceCoord()
				.getImageResource(bundle.getString("sqlqueryfordatastore.action.icon")));
		
		// Alt+Q accelerator. SearchAction uses Alt+R, so the two keys must stay distinct.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.ALT_DOWN_MASK);
    putValue(ACCELERATOR_KEY,keyStroke);
    
    sSQLQueryForDatastoreAction = this;
	}

	protected void fireAction(ActionEvent event) {
    Console newConsole = Console.getConsole();
    // No server connection check is made here before the wizard is created.
    newConsole.setLogStatusMsg(true);
    try {
      // UserPolicy is created inside the try, so an exception from its construction is reported
      // through the message dialog below.
      UserPolicy usrPolicy = new UserPolicy();
      VAMMonitorWizardDialog monWizDialog=null;
      // The datastore type comes from the newvam VAMType, not the vam VAMType used by the resource
      // pool and script actions.
      monWizDialog = VAMDialogFactory.getInstance(getPnetConsole()).create(VAMType.DATASTORE.val);
      // A null wizard from the factory means there is nothing to show.
      if (monWizDialog==null)
        return;
      // Users allowed only to edit devices and monitors get the display(true) variant.
      if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
          monWizDialog.display(true);
      } else {
          monWizDialog.display();
      }
    } catch (Exception ex) {
      CmdMessageListDialog.show(ex);
    }
	}

	protected boolean isValid(CellEvent _cellEvt) {
		/*
		 * The criteria for when this action item is enabled goes here
		 */

		boolean isValid = true;

		return isValid;
	}

	public static SQLQueryForDatastoreAction getSQLQueryForDatastoreAction() {

		return sSQLQueryForDatastoreAction;
	}

	private static SQLQueryForDatastoreAction sSQLQueryForDatastoreAction = null;

	/**
	 * This always returns false. Only the name is switched, and only when the bundle is set and
	 * deprecated features are shown.
	 */
	public boolean isDeprecated() {
		if (bundle != null) {
			//show the action names for deprecated features related strings as per the new terminologies
			//they should be visible only when the upgraded client is used
			boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
			if(showDeprecatedFeaturesForUpgradeInstall){
			  putValue(NAME, bundle.getString("sqlqueryfordatastore.action.name.forUpgrade"));
			}
		}
		return false;
	}
}

package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.vam.VAMType;
import com.quamevan.apps.admin.vam.console.VAMDialogFactory;
import com.quamevan.apps.admin.vam.console.VAMMonitorWizardDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.util.CmdMessageListDialog;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Menu action that opens the monitor wizard for the aggregate monitor type.
 */
public class ResourcePoolAction extends PnetAdminActions {

	private static final long serialVersionUID = 1L;

	private ResourceBundle bundle = null;

	/**
	 * Constructor for the Resource Pool menu option
	 * 
	 * @param name
	 * @param icon
	 */
	public ResourcePoolAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "resourcepool";

		/*
		 * Update any state specific text to be used with the menu option
		 */
		bundle = SingletonFactory.getI18NCoord().getResource(
				"pnetadmin_actions");
		putValue(NAME, bundle.getString("resourcepool.action.name"));
		putValue(SHORT_DESCRIPTION, bundle
				.getString("resourcepool.action.short.description"));
		putValue(LONG_DESCRIPTION, bundle
				.getString("resourcepool.action.long.description"));

		putValue(SMALL_ICON, SingletonFactory.getResourceCoord()
				.getImageResource(bundle.getString("resourcepool.action.icon")));

		sResourcePoolAction = this;
	}

	protected void fireAction(ActionEvent event) {
    VAMMonitorWizardDialog monWizDialog = null;
    // This is created outside the try, so an exception from the UserPolicy constructor is not
    // caught by the handler below.
    UserPolicy usrPolicy = new UserPolicy();
    try {
    	Console newconsole = Console.getConsole();
      ClientPlatform cp = newconsole.getClientPlatform();
      newconsole.setLogStatusMsg(true);

      boolean bServerConnected = cp.isValid();
      // With no valid server connection the method returns without showing anything.
      if(!bServerConnected) return;

      monWizDialog = VAMDialogFactory.getInstance(getPnetConsole()).create(VAMType.AGGREGATEMON.val);
      // The factory can return null, in which case no wizard is shown.
      if (monWizDialog != null) {
	      // Users allowed only to edit devices and monitors get the display(true) variant.
	      if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
	      	monWizDialog.display(true);
	      } else {
	      	monWizDialog.display();
	      }
      }
    } catch (Exception e) {
      // Any exception from the factory or from display is shown to the user in a message dialog
      // instead of propagating.
      CmdMessageListDialog.show(e);
    }
	}

	protected boolean isValid(CellEvent _cellEvt) {
		/*
		 * The criteria for when this action item is enabled goes here
		 */

		boolean isValid = true;

		return isValid;
	}

	public static ResourcePoolAction getResourcePoolAction() {

		return sResourcePoolAction;
	}

	private static ResourcePoolAction sResourcePoolAction = null;

	public boolean isDeprecated() {
		// A null bundle leaves the name unchanged; unlike RemoteAction, nothing is reloaded here.
		if (bundle != null) {
			//show the action names for deprecated features related strings as per the new terminologies
			//they should be visible only when the upgraded client is used
			boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
			if(showDeprecatedFeaturesForUpgradeInstall){
			  putValue(NAME, bundle.getString("resourcepool.action.name.forUpgrade"));
			}
		}
		// This always returns false and only relabels the action for upgrade installs.
		return false;
	}
}

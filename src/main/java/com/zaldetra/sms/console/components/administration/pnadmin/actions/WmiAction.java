/*
 * Defines a console admin action that opens a monitor wizard for the WMI monitor type. Its label,
 * descriptions and icon come from the pnetadmin_actions resource bundle. The constructor fills
 * those values and stores the new instance in a static field, which getWmiAction returns. That
 * accessor therefore yields null until an instance is built, and the most recently built one after
 * that. fireAction asks the dialog factory for a wizard and picks its display mode from the
 * current user's policy. isDeprecated may swap in an upgrade label, but it returns false in every
 * case.
 */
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

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WmiAction extends PnetAdminActions
{
	private static final long serialVersionUID = 1L;
	/**
	 * Kept so that isDeprecated can fetch the upgrade label after construction; isDeprecated
	 * checks it for null before using it.
	 */
	private ResourceBundle bundle = null;

	public WmiAction(String name, Icon icon)
	{
		super(name, icon);
		_internalName = "wmi";
		bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
		this.putValue(NAME, bundle.getString("wmi.action.name"));
		this.putValue(SHORT_DESCRIPTION, bundle.getString("wmi.action.short.description"));
		this.putValue(LONG_DESCRIPTION, bundle.getString("wmi.action.long.description"));
		this.putValue(SMALL_ICON, new ImageIcon(bundle.getString("wmi.action.icon")));
		sWmiAction = this;
	}

	/**
	 * Opens the WMI monitor wizard dialog.
	 * 
	 * @param event the action event
	 */
	@Override
	protected void fireAction(ActionEvent event) {

		Console newConsole = Console.getConsole();
		VAMMonitorWizardDialog monWizDialog = null;
		// Status-message logging is switched on for the shared console before the wizard is
		// requested.
		newConsole.setLogStatusMsg(true);
		UserPolicy usrPolicy = newConsole.returnUserPolicy();

		try
		{
   		// A null wizard from the factory is skipped silently. Any exception from creating or
   		// displaying it is shown in a message list dialog instead of propagating to the caller.
   		monWizDialog = VAMDialogFactory.getInstance(newConsole).create(VAMType.WMI.val);
   		if (monWizDialog != null) {
   			// Users limited to editing devices and monitors get the display(true) variant; every
   			// other user gets the no-argument display.
   			if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
   				monWizDialog.display(true);
   			}
   			else {
   				monWizDialog.display();
   			}
   		}
		}
		catch (Exception e) {
			CmdMessageListDialog.show(e);
		}
	}

	/**
	 * Every cell event is accepted.
	 */
	protected boolean isValid(CellEvent _cellEvt) {

		boolean isValid = true;
		return isValid;
	}

	public static WmiAction getWmiAction() {
		return sWmiAction;
	}

	private static WmiAction sWmiAction = null;

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isDeprecated()
	 */
	@Override
	public boolean isDeprecated() {
		if (bundle != null) {
			// The NAME is replaced by the upgrade label only when DeprecationUtil says deprecated
			// features should be shown. Otherwise the name set in the constructor stays.
			boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
			if (showDeprecatedFeaturesForUpgradeInstall) {
				/* the menu item stays enabled and shows the upgrade label
				 * so that the user can still edit the monitors
				 */
				this.putValue(NAME, bundle.getString("wmi.action.name.forUpgrade"));
			}
		}
		return false;
	}
    
}

/*
 * A console administration action that opens the JMX monitor wizard dialog. The constructor reads
 * its label, tooltips and icon from the pnetadmin_actions bundle and keeps that bundle for later
 * use. It also stores itself in a static field, so getJmxAction returns the most recently built
 * instance. fireAction returns quietly when the client platform is not connected; otherwise it
 * asks the dialog factory for a JMX wizard and shows it in a mode chosen by the user policy.
 * isDeprecated never hides the action, but it may rename it.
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
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The JMX monitor action
 */
public class JmxAction extends PnetAdminActions {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a field rather than a local because isDeprecated reads the upgrade-specific name
	 * from it after construction.
	 */
	private ResourceBundle bundle = null;

	public JmxAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "jmx";
		bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("jmx.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("jmx.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("jmx.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("jmx.action.icon")));
		// Overwritten by every construction, so the static getter returns the latest instance, or
		// null before any has been built.
		sJmxAction = this;
	}

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {
		Console newConsole = Console.getConsole();
		newConsole.setLogStatusMsg(true);
		VAMMonitorWizardDialog monWizDialog = null; 
		UserPolicy usrPolicy = newConsole.returnUserPolicy();
		
		try {
			ClientPlatform cp = newConsole.getClientPlatform();
			boolean bServerConnected = cp.isValid();
			if (!bServerConnected) {
				return;
			}	
			
	        // The factory result can be null; in that case the null check below skips display and
	        // nothing appears.
	        monWizDialog = VAMDialogFactory.getInstance(newConsole).create(VAMType.JMX.val);
			if(monWizDialog != null) {
				// Policies limited to editing devices and monitors get the display(true) variant;
				// every other policy gets the no-argument display.
				if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
					monWizDialog.display(true);
				} else {
					monWizDialog.display();
				}
			}
			 
		} catch (Exception e) {
			// Exceptions from the platform, the factory or the dialog are shown to the user in a
			// message list dialog and are not rethrown.
			CmdMessageListDialog.show(e);
		}
	}

		
	/**
	 * Return where this action is applicable.
	 * 
	 * @param _cellEvt
	 *            CellEvent
	 * @return boolean
	 */
	protected boolean isValid(CellEvent _cellEvt) {
		boolean isValid = true;

		return isValid;
	}
	
	public static JmxAction  getJmxAction() {
		return sJmxAction;
	}
	private static JmxAction sJmxAction = null;
	
	@Override
	public boolean isDeprecated() {
		if (bundle != null) {
			boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
			if (showDeprecatedFeaturesForUpgradeInstall) {
				// use the upgrade-specific name when deprecated features are shown
				putValue(Action.NAME, bundle.getString("jmx.action.name.forUpgrade"));
			}	
		}
		// Always false, so the action stays visible. When deprecated features are shown, each call
		// also replaces the action name with the upgrade-specific name as a side effect.
		return false;
	}
}

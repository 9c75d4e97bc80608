/*
 * A console administration action whose constructor sets its name, tooltips and icon from the
 * pnetadmin_actions bundle, and whose selection only checks the server connection. It keeps no
 * static instance and offers no static getter.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The monitor wizard action
 */
public class MonitorWizardAction extends PnetAdminActions {

	public MonitorWizardAction(String name, Icon icon) {
		super(name, icon);
		
		_internalName = "monitorwizard";
		ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("monitorwizard.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("monitorwizard.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("monitorwizard.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("monitorwizard.action.icon")));
	}

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {
		
		try {
			Console newConsole = Console.getConsole();
			ClientPlatform cp = newConsole.getClientPlatform();
			// Whether the connection is valid or not, fireAction ends here without opening
			// anything. Any exception while getting the console or platform is swallowed by
			// returning.
			boolean bServerConnected = cp.isValid();
			if (!bServerConnected) {
				return;
			}			
		} catch (Exception e) {
			return;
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
		// Always true, so no cell event ever disables this action through this check.
		boolean isValid = true;
		
		return isValid;
	}
}

/*
 * A console administration action that opens the log file search diagnostics command dialog. The
 * constructor sets the name, tooltips and icon from the pnetadmin_actions bundle and registers
 * itself as the instance returned by getLogFilesAction. fireAction marks the console's dialog type
 * as a log file and checks the server connection. It then obtains the command dialog for the
 * current user and positions it near the screen centre. isDeprecated hides the action unless
 * deprecated features are shown.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.properties.User;
import com.quamevan.apps.admin.CommandDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.server.ClientPlatform;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Log files action
 */
public class LogFilesAction extends PnetAdminActions {

	public LogFilesAction(String name, Icon icon) {
		super(name, icon);
		
		_internalName = "logfiles";
		ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("logfiles.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("logfiles.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("logfiles.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("logfiles.action.icon")));
		sLogFilesAction = this;
	}

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {
		// A new UserPolicy is built here rather than taken from the console, and that object is
		// what the command dialog receives.
		UserPolicy usrPolicy = new UserPolicy();
		CommandDialog cmd = null;
		// Written to the shared static Console field before the connection check, so the value
		// changes even when the method then returns early.
		Console.DD_TYPE="Log File";
		Console newconsole = Console.getConsole();
		ClientPlatform cp = newconsole.getClientPlatform();
		newconsole.setLogStatusMsg(true);
		boolean bServerConnected = cp.isValid();
		if (!bServerConnected) {
			return;
		}
		User mUser = newconsole.getUser();
		
		
		if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
			// getDialog is a factory call, not a constructor; whatever dialog it returns is
			// retitled, resized and repositioned on every selection.
			cmd = CommandDialog.getDialog(newconsole, cp, mUser, newconsole.getIXFrame(),usrPolicy );
		} else {
			cmd = CommandDialog.getDialog(newconsole, cp, mUser, newconsole.getIXFrame(), usrPolicy);
		}
			
		cmd.setTitle("Create Log File Search Diagnostics");
	    cmd.setSize(500, 300);
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Offsets the top-left corner from the screen centre by 270 and 180, slightly more than
		// half of 500 by 300. On a 1920 by 1080 screen the corner lands at (690, 360).
		cmd.setLocation((screenSize.width/2)-270,(screenSize.height/2)-180);
		cmd.setVisible(true);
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
	
	public static LogFilesAction getLogFilesAction() {
		return sLogFilesAction;
	}
	private static LogFilesAction sLogFilesAction = null;

	
	// hidden unless deprecated features are shown
	@Override
	public boolean isDeprecated() {
		 boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		 if (!showFeatures) {
		 	return true;
		 }
		 return false;
	}
	
	
}

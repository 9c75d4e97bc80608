/*
 * A console administration action that opens the KPI administration dialog. The constructor fills
 * in the name, tooltips and icon from the pnetadmin_actions bundle and registers itself as the
 * instance returned by getKPIAdminAction. On each selection, fireAction checks the platform
 * connection. It then builds a fresh dialog, owned by one hidden JFrame shared across calls, and
 * shows it at 700 by 500.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.admin.DialogKPIAdministration;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The KPI Administration action
 */
public class KPIAdminAction extends PnetAdminActions {
	 /**
	  * Shared by all instances and used only to record exceptions raised while the dialog is
	  * created or shown.
	  */
	 private static Log log = Log.getLogInstance("Admin", false); 

	public KPIAdminAction(String name, Icon icon) {
		super(name, icon);
		
		_internalName = "kpiadmin";
		ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("kpiadmin.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("kpiadmin.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("kpiadmin.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("kpiadmin.action.icon")));
		sKPIAdminAction = this;
	}
	

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {	  
		DialogKPIAdministration dialog;
		Console newconsole = Console.getConsole();
        ClientPlatform cp = newconsole.getClientPlatform();
        newconsole.setLogStatusMsg(true);
		boolean bServerConnected = cp.isValid();
		// Without a valid server connection the action does nothing, and no owner frame or dialog
		// is created.
		if (!bServerConnected) {
			return;
		}
		
		try {
			// Each selection opens a new dialog whose owner is a shared JFrame that is never made
			// visible.
			if (sOwnerFrame == null) {
				sOwnerFrame = new JFrame();
			}
			dialog = new DialogKPIAdministration(cp, sOwnerFrame);
			dialog.setSize(700, 500);
			dialog.setVisible(true);
		} catch (Exception e) {
			// Failures are only logged, so the user sees neither the dialog nor an error message.
			log.logErr(109000, e);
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
	
	public static KPIAdminAction getKPIAdminAction() {
		return sKPIAdminAction;
	}
	private static KPIAdminAction sKPIAdminAction = null;
	/**
	 * Created lazily on the first connected selection and reused afterwards, so later dialogs
	 * share the same invisible owner.
	 */
	private static JFrame sOwnerFrame = null;
}

/*
 * A console administration action that takes its name, tooltips and icon from the
 * pnetadmin_actions bundle and, when selected, only writes a line to standard output.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Online help action
 */
public class OnlineHelpAction extends PnetAdminActions {

	public OnlineHelpAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "onlinehelp";
		ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		putValue(Action.NAME, bundle.getString("onlinehelp.action.name"));
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("onlinehelp.action.short.description"));
		putValue(Action.LONG_DESCRIPTION, bundle.getString("onlinehelp.action.long.description"));
		putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("onlinehelp.action.icon")));
	}

	/**
	 * executed whenever this action is selected.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	protected void fireAction(ActionEvent event) {
		// The sole effect of a selection: no dialog, help viewer or connection check is involved.
		System.out.println("OnlineHelpAction.fireAction() getting called.");
	}

	/**
	 * Return where this action is applicable.
	 * 
	 * @param _cellEvt
	 *            CellEvent
	 * @return boolean
	 */
	protected boolean isValid(CellEvent _cellEvt) {
		// Applicable to every cell event, including null, because the argument is never read.
		boolean isValid = true;
		
		return isValid;
	}
}

package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.RemoteActions.CreateRemoteActions;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.admin.detaildiag.RemoteActionOptions;
import com.quamevan.apps.console.Console;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Menu action for remote actions. When deprecated features are shown it first offers the options
 * dialog; otherwise it goes straight to CreateRemoteActions.
 */
public class RemoteAction extends PnetAdminActions {

	private static final long serialVersionUID = 1L;
	
	private ResourceBundle bundle = null;

	/**
	 * Constructor for the Remote Action menu option
	 * 
	 * @param name
	 * @param icon
	 */
	public RemoteAction(String name, Icon icon) {
		super(name, icon);

		_internalName = "remote";

		/*
		 * Update any state specific text to be used with the menu option
		 */
		bundle = SingletonFactory.getI18NCoord().getResource(
				"pnetadmin_actions");
		putValue(NAME, bundle.getString("remote.action.name"));
		putValue(SHORT_DESCRIPTION, bundle
				.getString("remote.action.short.description"));
		putValue(LONG_DESCRIPTION, bundle
				.getString("remote.action.long.description"));

		putValue(SMALL_ICON, SingletonFactory.getResourceCoord()
				.getImageResource(bundle.getString("remote.action.icon")));

		// This static reference is read by getRemoteAction and stays null until an instance is
		// constructed.
		sRemoteAction = this;
	}

	protected void fireAction(ActionEvent event) {
		boolean showDeprecatedFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		if(showDeprecatedFeatures) {
			RemoteActionOptions dialog = new RemoteActionOptions(Console.getConsole().getIXFrame(), true);

			// The options dialog is closed and disposed, and creation handed to
			// CreateRemoteActions, only when the BEM choice is selected and its creation panel is
			// active.
			if(dialog != null && dialog.getBemRAction().isSelected()){
				if(dialog.isBemRACreationPanel()){
					dialog.setVisible(false);
					dialog.dispose();

					CreateRemoteActions obj = new CreateRemoteActions();
					obj.fireAction(null);

					dialog = null;
					return;
				}
			}

			if(dialog != null)
				dialog = null;

		} else {
			// With deprecated features hidden, the options dialog is skipped entirely.
			CreateRemoteActions obj = new CreateRemoteActions();
			obj.fireAction(null);
		}

	}

	protected boolean isValid(CellEvent _cellEvt) {
		/*
		 * The criteria for when this action item is enabled goes here
		 */

		boolean isValid = true;

		return isValid;
	}

	public static RemoteAction getRemoteAction() {

		return sRemoteAction;
	}

	private static RemoteAction sRemoteAction = null;

	@Override
	public boolean isDeprecated() {
		// The bundle is reloaded if it is not set yet, so the upgrade labels can be applied
		// whenever this is called.
		if (bundle == null){
			bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
		} 
		//show the action names for deprecated features related strings as per the new terminologies
		//they should be visible only when the upgraded client is used
		boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
		if(showDeprecatedFeaturesForUpgradeInstall){
		  putValue(NAME, bundle.getString("remote.action.name.forUpgrade"));
		  putValue(SHORT_DESCRIPTION, bundle.getString("remote.action.short.description.forUpgrade"));
		}
		// This never reports the action as deprecated. It only swaps in the upgrade name and short
		// description when deprecated features are shown.
		return false;
	}
}

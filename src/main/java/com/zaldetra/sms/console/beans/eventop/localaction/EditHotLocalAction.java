/*
 * A console action that opens the hot-action editor held by the LocalActionMgr singleton. The
 * constructor replaces the passed name with the localized name and descriptions from the
 * local-actions bundle, and the action stays enabled.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class EditHotLocalAction extends AbstractConsoleAction {

	private String _noWritePerm = null;

	public EditHotLocalAction(String name, Icon icon) {
		super(name, icon);
		_internalName = ActionParams.EDIT_HOT_LOCAL_INTERNAL_NAME;
		// ResourceBundle.getString throws MissingResourceException for an absent key, so the
		// bundle must define all three keys.
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(ActionParams.ACTIONS_RESOURCE);
		putValue(Action.NAME, bundle.getString(ActionParams.EDIT_HOT_LOCAL_NAME));
		putValue(Action.SHORT_DESCRIPTION, bundle
				.getString(ActionParams.EDIT_HOT_LOCAL_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle
				.getString(ActionParams.EDIT_HOT_LOCAL_LONG_DESCRIPTION));

		setEnabled(true);

	}

	protected void fireAction(ActionEvent event) {
		LocalActionMgr.getInstance().showHotActionEditor();

	}

	/**
	 * Keeps the action enabled whenever enablement is rechecked.
	 */
	protected void checkEnableStandard() {
		setEnabled(true);
	}
}

/*
 * Provides the policy list's Add action, labelled from the support's actions bundle with an
 * ellipsis suffix and bound to the Insert key with no modifiers. It works only through actionArg.
 * When actionArg holds a PolicyListPane, firing calls addPolicy and the enabled state follows the
 * pane's enableAdd. Any other or null argument makes firing do nothing and disables the action.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class AddAction extends AbstractConsoleAction {
	public static final String ADD_INTERNAL_NAME = "admin.policies.add_policy";

	/**
	 * The key strings below are looked up in the actions bundle supplied by ISupport. The icon
	 * name is resolved through the coordinator's image resource lookup during the super call.
	 */
	private static final String ADD_ICON = "add.gif";
	public static final String ADD_NAME = "add.name";
	public static final String ADD_SHORT_DESCRIPTION = "add.short.description";
	public static final String ADD_LONG_DESCRIPTION = "add.long.description";

	public AddAction(ISupport support) {
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord()
				.getImageResource(ADD_ICON));
		_internalName = ADD_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		this.putValue(NAME, bundle.getString(ADD_NAME) + "...");
		this.putValue(SHORT_DESCRIPTION, bundle
				.getString(ADD_SHORT_DESCRIPTION));
		this.putValue(LONG_DESCRIPTION, bundle.getString(ADD_LONG_DESCRIPTION));
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
		this.putValue(ACCELERATOR_KEY, keyStroke);
	}

	@Override
	protected void fireAction(ActionEvent event) {
		if ((actionArg != null) & (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			dataListPane.addPolicy();
		}
	}

	@Override
	protected void checkEnableStandard() {
		if ((actionArg != null) && (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			this.setEnabled(dataListPane.enableAdd());
		} else {
			this.setEnabled(false);
		}
	}
}

/*
 * Provides the policy list's Edit action, labelled from the support's actions bundle with an
 * ellipsis and bound to Ctrl+E. With a PolicyListPane in actionArg, firing calls editPolicy;
 * otherwise it does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class EditAction extends AbstractConsoleAction {
	public static final String EDIT_INTERNAL_NAME = "admin.policies.edit_policy";

	private static final String EDIT_ICON = "edit.gif";
	public static final String EDIT_NAME = "edit.name";
	public static final String EDIT_SHORT_DESCRIPTION = "edit.short.description";
	public static final String EDIT_LONG_DESCRIPTION = "edit.long.description";

	public EditAction(ISupport support) {
		// The icon is looked up by file name through the tabbed pane's coordinator factory inside
		// the super call, so that factory must be available before this action is built.
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord()
				.getImageResource(EDIT_ICON));
		_internalName = EDIT_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		this.putValue(NAME, bundle.getString(EDIT_NAME) + "...");
		this.putValue(SHORT_DESCRIPTION, bundle
				.getString(EDIT_SHORT_DESCRIPTION));
		this.putValue(LONG_DESCRIPTION, bundle.getString(EDIT_LONG_DESCRIPTION));
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK);
		this.putValue(ACCELERATOR_KEY, keyStroke);
	}

	@Override
	protected void fireAction(ActionEvent event) {
		if ((actionArg != null) & (actionArg instanceof PolicyListPane)) {
			PolicyListPane listPane = (PolicyListPane) actionArg;

			listPane.editPolicy();
		}
	}

	@Override
	protected void checkEnableStandard() {
		if ((actionArg != null) && (actionArg instanceof PolicyListPane)) {
			PolicyListPane listPane = (PolicyListPane) actionArg;

			// Uses the pane's enableUpdate check, which CloneAction shares.
			this.setEnabled(listPane.enableUpdate());
		} else {
			// Any other or null argument disables the action.
			this.setEnabled(false);
		}
	}
}

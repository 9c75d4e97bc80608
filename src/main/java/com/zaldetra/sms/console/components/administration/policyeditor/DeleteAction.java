/*
 * Provides the policy list's Delete action, labelled from the support's actions bundle and bound
 * to the Delete key with no modifiers. With a PolicyListPane in actionArg, firing calls
 * deletePolicy; otherwise it does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class DeleteAction extends AbstractConsoleAction {
	public static final String DELETE_INTERNAL_NAME = "admin.policies.delete_policy";

	private static final String DELETE_ICON = "delete.gif";
	public static final String DELETE_NAME = "delete.name";
	public static final String DELETE_SHORT_DESCRIPTION = "delete.short.description";
	public static final String DELETE_LONG_DESCRIPTION = "delete.long.description";

	public DeleteAction(ISupport support) {
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord()
				.getImageResource(DELETE_ICON));
		_internalName = DELETE_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		this.putValue(NAME, bundle.getString(DELETE_NAME));
		this.putValue(SHORT_DESCRIPTION, bundle.getString(DELETE_SHORT_DESCRIPTION));
		this.putValue(LONG_DESCRIPTION, bundle.getString(DELETE_LONG_DESCRIPTION));
		// Zero modifiers means the plain Delete key triggers the action.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		this.putValue(ACCELERATOR_KEY, keyStroke);
	}

	@Override
	protected void fireAction(ActionEvent event) {
		if ((actionArg != null) & (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			dataListPane.deletePolicy();
		}
	}

	@Override
	protected void checkEnableStandard() {
		if ((actionArg != null) && (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			// The pane's enableDelete check decides whether the action can be used. Because Swing
			// does not fire a disabled action, the Delete key accelerator also has no effect while
			// this is false.
			this.setEnabled(dataListPane.enableDelete());
		} else {
			// A null or non-PolicyListPane argument disables the action.
			this.setEnabled(false);
		}
	}
}

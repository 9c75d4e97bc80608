/*
 * Provides the policy list's Clone action, labelled from the support's actions bundle with an
 * ellipsis and bound to Ctrl+Insert. When actionArg holds a PolicyListPane, firing calls
 * clonePolicy; otherwise firing does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class CloneAction extends AbstractConsoleAction {
	public static final String CLONE_INTERNAL_NAME = "admin.policies.clone_policy";

	private static final String CLONE_ICON = "clone.gif";
	public static final String CLONE_NAME = "clone.name";
	public static final String CLONE_SHORT_DESCRIPTION = "clone.short.description";
	public static final String CLONE_LONG_DESCRIPTION = "clone.long.description";

	public CloneAction(ISupport support) {
		// The icon is resolved by file name through the tabbed pane's shared coordinator factory,
		// before the internal name and bundle texts are set.
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord()
				.getImageResource(CLONE_ICON));
		_internalName = CLONE_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		this.putValue(NAME, bundle.getString(CLONE_NAME) + "...");
		this.putValue(SHORT_DESCRIPTION, bundle
				.getString(CLONE_SHORT_DESCRIPTION));
		this.putValue(LONG_DESCRIPTION, bundle.getString(CLONE_LONG_DESCRIPTION));
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK);
		this.putValue(ACCELERATOR_KEY, keyStroke);
	}

	@Override
	protected void fireAction(ActionEvent event) {
		if ((actionArg != null) & (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			dataListPane.clonePolicy();
		}
	}

	@Override
	protected void checkEnableStandard() {
		if ((actionArg != null) && (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			// Enablement reuses the pane's enableUpdate check, the same one EditAction uses, so
			// Clone and Edit are enabled and disabled together for a given pane.
			this.setEnabled(dataListPane.enableUpdate());
		} else {
			// A null or non-PolicyListPane argument disables the action.
			this.setEnabled(false);
		}
	}
}

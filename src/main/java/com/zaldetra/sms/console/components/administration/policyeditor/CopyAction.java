/*
 * Provides the policy list's Copy action, labelled from the support's actions bundle without an
 * ellipsis and bound to Ctrl+C. With a PolicyListPane in actionArg, firing calls the pane's copy
 * method; otherwise it does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class CopyAction extends AbstractConsoleAction {
	public static final String COPY_INTERNAL_NAME = "admin.policies.copy_policy";

	private static final String COPY_ICON = "copy.gif";
	public static final String COPY_NAME = "copy.name";
	public static final String COPY_SHORT_DESCRIPTION = "copy.short.description";
	public static final String COPY_LONG_DESCRIPTION = "copy.long.description";

	public CopyAction(ISupport support) {
		// The icon file is resolved through the tabbed pane's coordinator factory during the super
		// call.
		super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord()
				.getImageResource(COPY_ICON));
		_internalName = COPY_INTERNAL_NAME;
		ResourceBundle bundle = support.getActionsBundle();

		this.putValue(NAME, bundle.getString(COPY_NAME));
		this.putValue(SHORT_DESCRIPTION, bundle.getString(COPY_SHORT_DESCRIPTION));
		this.putValue(LONG_DESCRIPTION, bundle.getString(COPY_LONG_DESCRIPTION));
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);
		this.putValue(ACCELERATOR_KEY, keyStroke);
	}

	@Override
	protected void fireAction(ActionEvent event) {
		if ((actionArg != null) & (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			dataListPane.copy();
		}
	}

	@Override
	protected void checkEnableStandard() {
		if ((actionArg != null) && (actionArg instanceof PolicyListPane)) {
			PolicyListPane dataListPane = (PolicyListPane) actionArg;

			// Enablement comes from the pane's enabledCopy method, not the enableUpdate check used
			// by Clone and Edit, so copy availability is decided separately from editing.
			this.setEnabled(dataListPane.enabledCopy());
		} else {
			// A null or non-PolicyListPane argument disables the action.
			this.setEnabled(false);
		}
	}
}

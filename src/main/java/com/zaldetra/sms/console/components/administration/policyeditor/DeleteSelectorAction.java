/*
 * Provides the Delete Selector action for the policy editor, built from a caller-supplied bundle
 * and icon, with no ellipsis in its label and bound to Ctrl+U. With a PolicyEditorSubComponent in
 * actionArg, firing calls deleteSelector; otherwise it does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DeleteSelectorAction extends AbstractConsoleAction {

    // --- Public static members
    public static final String ACTION_INTERNAL_NAME = "admin.policies.delete_selector";
    /**
     * Icon file name exposed for callers, which resolve it to the Icon passed into the
     * constructor.
     */
    public static final String ACTION_ICON = "delete_selector.gif";

    public static final String ACTION_NAME = "delete_selector.name";
    public static final String ACTION_SHORT_DESCRIPTION = "delete_selector.short.description";
    public static final String ACTION_LONG_DESCRIPTION = "delete_selector.long.description";

    // --- Constructor
    public DeleteSelectorAction(ResourceBundle bundle, Icon actionIcon) {
        super(null, actionIcon);
        _internalName = ACTION_INTERNAL_NAME;

        // All three keys must exist in the given bundle, since getString throws
        // MissingResourceException otherwise.
        this.putValue(NAME, bundle.getString(ACTION_NAME));
        this.putValue(SHORT_DESCRIPTION, bundle.getString(ACTION_SHORT_DESCRIPTION));
        this.putValue(LONG_DESCRIPTION, bundle.getString(ACTION_LONG_DESCRIPTION));
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK);
        this.putValue(ACCELERATOR_KEY, keyStroke);
    }

    // --- Methods from AbstractConsoleAction
    /**
     * <ul>
     * <li>Delete selector.</li>
     * </ul>
     */
    @Override
    protected void fireAction(ActionEvent event) {
        if ((actionArg != null) & (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            subComponent.deleteSelector();
        }
    }

    /**
     * <ul>
     * <li>Check to see if it is permissible to delete a selector.</li>
     * </ul>
     */
    @Override
    protected void checkEnableStandard() {
        if ((actionArg != null) && (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            // The sub-component's enableDeleteSelector result is used directly as the enabled
            // state.
            this.setEnabled(subComponent.enableDeleteSelector());
        } else {
            // Without a PolicyEditorSubComponent the action is disabled, matching the no-op in
            // fireAction.
            this.setEnabled(false);
        }
    }
}

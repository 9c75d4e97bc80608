/*
 * Provides the Clone Selector action for the policy editor, built from a caller-supplied bundle
 * and icon and bound to Ctrl+I. With a PolicyEditorSubComponent in actionArg, firing calls
 * cloneSelector; otherwise it does nothing.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CloneSelectorAction extends AbstractConsoleAction {

    // --- Public static members
    public static final String ACTION_INTERNAL_NAME = "admin.policies.clone_selector";
    /**
     * Icon file name exposed for callers, which load the Icon themselves and pass it to the
     * constructor.
     */
    public static final String ACTION_ICON = "clone_selector.gif";

    public static final String ACTION_NAME = "clone_selector.name";
    public static final String ACTION_SHORT_DESCRIPTION = "clone_selector.short.description";
    public static final String ACTION_LONG_DESCRIPTION = "clone_selector.long.description";

    // --- Constructor
    public CloneSelectorAction(ResourceBundle bundle, Icon actionIcon) {
        super(null, actionIcon);
        _internalName = ACTION_INTERNAL_NAME;

        // The three text keys must exist in the given bundle, since getString throws
        // MissingResourceException for a missing key.
        this.putValue(NAME, bundle.getString(ACTION_NAME) + "...");
        this.putValue(SHORT_DESCRIPTION, bundle.getString(ACTION_SHORT_DESCRIPTION));
        this.putValue(LONG_DESCRIPTION, bundle.getString(ACTION_LONG_DESCRIPTION));
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK);
        this.putValue(ACCELERATOR_KEY, keyStroke);
    }

    // --- Methods from AbstractConsoleAction
    /**
     * <ul>
     * <li>Clone selector.</li>
     * </ul>
     */
    @Override
    protected void fireAction(ActionEvent event) {
        if ((actionArg != null) & (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            subComponent.cloneSelector();
        }
    }

    /**
     * <ul>
     * <li>Check to see if it is permissible to clone a selector.</li>
     * </ul>
     */
    @Override
    protected void checkEnableStandard() {
        if ((actionArg != null) && (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            // Enablement uses enableUpdateSelector rather than a clone-specific check, so cloning
            // is offered exactly when that update check passes.
            this.setEnabled(subComponent.enableUpdateSelector());
        } else {
            // Without a PolicyEditorSubComponent the action is disabled, matching the no-op in
            // fireAction.
            this.setEnabled(false);
        }
    }
}

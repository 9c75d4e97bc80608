/*
 * Provides the Add Selector action for the policy editor, built from a caller-supplied resource
 * bundle and icon and bound to Ctrl+N. Firing calls addSelector on actionArg, and the enabled
 * state mirrors enableAddSelector, but only when actionArg is a PolicyEditorSubComponent. With any
 * other or null argument, firing does nothing and the action is disabled.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddSelectorAction extends AbstractConsoleAction {

    // --- Public static members
    public static final String ACTION_INTERNAL_NAME = "admin.policies.add_selector";
    /**
     * The constructor does not load this icon name itself, so callers resolve it and pass the
     * resulting Icon in.
     */
    public static final String ACTION_ICON = "add_selector.gif";

    public static final String ACTION_NAME = "add_selector.name";
    public static final String ACTION_SHORT_DESCRIPTION = "add_selector.short.description";
    public static final String ACTION_LONG_DESCRIPTION = "add_selector.long.description";

    // --- Constructor
    public AddSelectorAction(ResourceBundle bundle, Icon actionIcon) {
        super(null, actionIcon);
        _internalName = ACTION_INTERNAL_NAME;

        // All three keys must exist in the given bundle, because ResourceBundle.getString throws
        // MissingResourceException for a missing key and construction then fails.
        this.putValue(NAME, bundle.getString(ACTION_NAME) + "...");
        this.putValue(SHORT_DESCRIPTION, bundle.getString(ACTION_SHORT_DESCRIPTION));
        this.putValue(LONG_DESCRIPTION, bundle.getString(ACTION_LONG_DESCRIPTION));
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK);
        this.putValue(ACCELERATOR_KEY, keyStroke);
    }

    // --- Methods from AbstractConsoleAction

    /**
     * <ul>
     * <li>Add selector.</li>
     * </ul>
     */
    @Override
    protected void fireAction(ActionEvent event) {
        if ((actionArg != null) && (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            subComponent.addSelector();
        }
    }

    /**
     * <ul>
     * <li>Check to see if it is permissible to add a selector.</li>
     * </ul>
     */
    @Override
    protected void checkEnableStandard() {
        if ((actionArg != null) && (actionArg instanceof PolicyEditorSubComponent)) {
            PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
            this.setEnabled(subComponent.enableAddSelector());
        } else {
            this.setEnabled(false);
        }
    }
}

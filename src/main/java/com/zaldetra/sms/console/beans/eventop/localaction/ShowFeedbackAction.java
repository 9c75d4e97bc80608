package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The ShowFeedbackAction displays the dialog box used in displaying the
 * feedback from a previously executed local action.
 *
 * @see LocalActionMgr
 */
public class ShowFeedbackAction extends AbstractConsoleAction
{
    private String _noWritePerm = null;

    public ShowFeedbackAction(String name, Icon icon)
    {
        super(name, icon);
        // Must be set before the bundle lookups below, which use it as the key prefix, for example
        // "show_feedback.name".
        _internalName = "show_feedback";

        ResourceBundle bundle =
            SingletonFactory.getI18NInstance().getResource("local_actions");

        putValue(NAME, bundle.getString(_internalName + ".name"));
        putValue(SHORT_DESCRIPTION,
            bundle.getString(_internalName + ".short.description"));
        putValue(LONG_DESCRIPTION,
            bundle.getString(_internalName + ".long.description"));

        // Ctrl+L triggers the action while it is enabled.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L,
            InputEvent.CTRL_MASK);
        putValue(ACCELERATOR_KEY, keyStroke);

        /*
         * Set the default state to disabled
         */
        setEnabled(false);
    }

    /**
     * This method is called when an action performed on the console. It
     * shows the feedback dialog.
     *
     * @param event -
     *            the ActionEvent which was received.
     */
    protected void fireAction(ActionEvent event)
    {
            LocalActionMgr.getInstance().showFeedbackGUI();
    }

    /**
     * Enabled only while LocalActionMgr reports feedback, so the disabled state set in the
     * constructor holds until there is some.
     */
    protected void checkEnableStandard()
    {
        setEnabled(LocalActionMgr.getInstance().hasFeedback());
    }
}

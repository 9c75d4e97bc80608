package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Action that serves as the label of the event operations menu.
 */
public class EventOperationsMenuAction extends AbstractConsoleAction
{
    /**
     * This is the key that EventsAction.putValue compares against as a literal string.
     */
    public static final String ACTION_ARG = "action_argument";

    /**
     *
     * Constructor
     *
     */
    public EventOperationsMenuAction()
    {
        super();

        // Identifies this menu label to the console framework.
        _internalName = "operations_event";

        ResourceBundle i18n = SingletonFactory.getI18NInstance().getResource("actions");

        putValue(Action.NAME, i18n.getString("operations.action.name"));
        putValue(Action.SHORT_DESCRIPTION, i18n.getString("operations.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, i18n.getString("operations.action.long.description"));
    }

    /**
     * This method is intentionally empty. The operations menu is really nothing but an abstract menu label
     *
     */
    protected void fireAction(ActionEvent e)
    {
        // Empty by Design
    }

    /**
     * There is nothing to enable or check for this action.
     */
    protected void checkEnableStandard()
    {
        // Empty by design
    }
}

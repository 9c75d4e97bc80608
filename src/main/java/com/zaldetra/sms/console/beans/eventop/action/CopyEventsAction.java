/*
 * Builds a copy action for events. The constructor fills the name, the descriptions and the Ctrl+C
 * accelerator from the actions resource bundle. checkEnableStandard enables it for a non-empty
 * list argument, and fireAction passes the whole list to the shared EventOperationDelegate's
 * copyEvents.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Copies the selected events (actionArg: LinkedList of CellEvent) to the clipboard as text, one
 * BAROC line per event (EventOperationDelegate.copyEvents). The accelerator is Ctrl+C.
 */
public class CopyEventsAction extends AbstractConsoleAction implements ActionParams
{
    public CopyEventsAction(String name, Icon icon)
    {
        super(name, icon);
        _internalName = COPY_EVENTS_ACTION_INTERNAL_NAME;
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(ACTIONS_RESOURCE);
        putValue(Action.NAME, bundle.getString(COPY_EVENTS_ACTION_NAME));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString(COPY_EVENTS_ACTION_SHORT_DESCRIPTION));
        putValue(Action.LONG_DESCRIPTION, bundle.getString(COPY_EVENTS_ACTION_LONG_DESCRIPTION));
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    }

    protected void fireAction(ActionEvent event)
    {
        LinkedList list = (LinkedList) actionArg;
        // A null or empty list is logged to standard output, and nothing reaches the clipboard.
        if (list == null || list.size() < 1)
        {
            System.out.println("no data detected in event action.");
            return;
        }
        // The list is passed on unfiltered; unlike closing, copying applies no status or cell
        // check.
        EventOperationDelegate.getInstance().copyEvents(list);
    }

    /**
     * Enabled while at least one event is selected.
     */
    protected void checkEnableStandard()
    {
        // instanceof is false for null, so a missing argument disables the action without a
        // separate null check.
        setEnabled(actionArg instanceof LinkedList && ((LinkedList) actionArg).size() > 0);
    }
}

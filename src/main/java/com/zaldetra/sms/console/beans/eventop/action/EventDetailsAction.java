/*
 * Swing action that shows the details of one selected cell event, bound to Ctrl+D, with its name
 * and descriptions taken from the actions resource bundle. The selection arrives in actionArg as a
 * LinkedList of CellEvent. checkEnableStandard enables the action only for a single event that is
 * not deleted and that the current user's roles may read. fireAction then hands the first event of
 * the list to EventOperationDelegate.eventDetails.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that opens the details of the selected event.
 */
public class EventDetailsAction extends EventsAction
{
    /**
     *
     * Constructor
     *
     * @param p_text
     * @param p_icon
     *
     */
    public EventDetailsAction(String p_text, Icon p_icon)
    {
        super(p_text, p_icon);

        _internalName = "event_details";
        // Each getString lookup throws MissingResourceException for an absent key, so a missing
        // text makes the constructor fail.
        ResourceBundle i18n = SingletonFactory.getI18NInstance().getResource("actions");

        putValue(Action.NAME, i18n.getString("event.details.action.name"));

        putValue(Action.SHORT_DESCRIPTION, i18n.getString("event.details.action.short.description"));

        putValue(Action.LONG_DESCRIPTION, i18n.getString("event.details.action.long.description"));

        // Stored under ACCELERATOR_KEY, so Swing menu items built from this action show Ctrl+D and
        // respond to it.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK);

        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    /**
     * This method will fire the action and display the event.
     *
     */
    protected void fireAction(ActionEvent e)
    {
        // Only the first event of the selection is shown.
        LinkedList curList = (LinkedList) actionArg;

        // A null or empty selection only writes a line to standard output and returns without
        // calling the delegate.
        if (curList == null)
        {
            System.out.println("null data detected in event action.");
            return;
        }

        if (curList.size() < 1)
        {
            System.out.println("no data detected in event action.");
            return;
        }

        // With several events only the first is shown, although the enable check keeps the action
        // disabled unless exactly one is selected.
        EventOperationDelegate.getInstance().eventDetails(((CellEvent) curList.getFirst()));
    }

    /**
     * Enabled only for a single selected, readable event.
     */
    protected void checkEnableStandard()
    {
        // A null argument disables the action, while an argument that is not a LinkedList leaves
        // the enabled state as it was.
        if (actionArg == null)
            setEnabled(false);

        else
        {
            if (actionArg instanceof LinkedList)
            {
                EventOperationDelegate eod = EventOperationDelegate.getInstance();
                LinkedList curList = (LinkedList) actionArg;

                if (curList.size() != 1)
                    setEnabled(false);

                else
                {
                    CellEvent cellEvent = (CellEvent) curList.getFirst();
                    // Deleted events are rejected before the permission check, so read permission
                    // is never consulted for them.
                    if (cellEvent.getStatus() == CellEvent.STATUS_DELETED)
                    {
                        setEnabled(false);
                        return;
                    }
                    
                    // Read permission is judged against the roles the delegate holds for the
                    // current user.
                    boolean isReadable = cellEvent.hasReadPermission(eod.getUserRoles());
                    setEnabled(isReadable);
                }
            }
        }
    }
}

/*
 * Swing action that opens help for one selected cell event, bound to Ctrl+I, with its texts taken
 * from the actions bundle. checkEnableStandard enables it only when EconsoleHelp reports a
 * non-empty main or backup help URL and the LinkedList in actionArg holds exactly one event
 * readable by the user's roles. fireAction passes the list's first event to
 * EventOperationDelegate.eventHelp.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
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
 * Action that shows help for the selected event.
 */
public class HelpEventAction extends AbstractConsoleAction
{
    /**
     *
     * Constructor
     *
     * @param p_text
     * @param p_icon
     *
     */
    public HelpEventAction(String p_text, Icon p_icon)
    {
        super(p_text, p_icon);

        _internalName = "event_help";
        ResourceBundle i18n = SingletonFactory.getI18NInstance().getResource("actions");

        putValue(Action.NAME, i18n.getString("help.action.name"));

        putValue(Action.SHORT_DESCRIPTION, i18n.getString("help.action.short.description"));

        putValue(Action.LONG_DESCRIPTION, i18n.getString("help.action.long.description"));

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK);

        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    /**
     * This method will fire the action and display help for the event.
     *
     */
    protected void fireAction(ActionEvent e)
    {
        // Only the first event of the selection is used.
        LinkedList curList = (LinkedList) actionArg;

        // A null or empty selection only logs to standard output and returns without asking for
        // help.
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

        // Only the first event is used, though enablement already requires exactly one.
        EventOperationDelegate.getInstance().eventHelp(((CellEvent) curList.getFirst()));
    }

    /**
     * Enabled when a help URL is configured and a single readable event is selected.
     */
    protected void checkEnableStandard()
    {
    	boolean enabled = false;
    	
    	// Either URL suffices: a null main URL with a set backup URL gives true, while both null
    	// or empty give false.
    	String main = EconsoleHelp.getInstance().getHelpURL();
    	String bak = EconsoleHelp.getInstance().getBackupHelpURL();
    	enabled = (
    			(main != null && !main.equals("")) ||
    			(bak != null && !bak.equals("")));
    	
    	// With no help URL, or with an argument that is null or not a LinkedList, the else branch
    	// disables the action; event status is not checked here.
    	if (enabled && actionArg instanceof LinkedList)
        {
            EventOperationDelegate eod = EventOperationDelegate.getInstance();
            LinkedList curList = (LinkedList) actionArg;

            // Zero or several selected events disable help.
            if (curList.size() != 1) {

                setEnabled(false);
            } else {
            	
                CellEvent cellEvent = (CellEvent) curList.getFirst();
                // Readability is checked against the current user's roles held by the delegate.
                boolean isReadable = cellEvent.hasReadPermission(eod.getUserRoles());
                setEnabled(isReadable);
            }
        } else {
        	setEnabled(false);
        }
    }
}

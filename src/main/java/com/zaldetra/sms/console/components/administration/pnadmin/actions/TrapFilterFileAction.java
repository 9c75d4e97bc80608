/*
 * Sets up the console action that opens the console's XML editor, with its label, descriptions and
 * icon read from the pnetadmin_actions bundle. The constructor records the instance in a static
 * field that getTrapFilterFileAction returns; it is null until an instance exists. Unlike several
 * other actions in this package, it does not override isDeprecated and does not check the server
 * connection before firing.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Class TrapFilterFileAction.
 */

public class TrapFilterFileAction extends PnetAdminActions
{
    private static Log log = Log.getLogInstance("Admin", false);

    /**
     * Instantiates a new trap filter file action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public TrapFilterFileAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "trapfilterfile";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("trapfilterfile.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("trapfilterfile.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("trapfilterfile.action.long.description"));
        putValue(Action.SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(bundle.getString("trapfilterfile.action.icon")));
        
        sTrapFilterFileAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        Console newConsole = Console.getConsole();
        // Status-message logging is switched on before the editor opens, the same first step the
        // other actions here take.
        newConsole.setLogStatusMsg(true);

        // There is no try block, so any exception from createXMLEditor reaches the caller of
        // fireAction.
        newConsole.createXMLEditor();
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isValid(com.zaldetra.sms.beans.mcobject.CellEvent)
     */
    protected boolean isValid(CellEvent _cellEvt)
    {
        boolean isValid = true;

        return isValid;
    }

    /**
     * Gets the trap filter file action.
     * 
     * @return the trap filter file action
     */
    public static TrapFilterFileAction getTrapFilterFileAction()
    {
        return sTrapFilterFileAction;
    }

    /**
     * Overwritten each time an instance is built, so the getter returns the latest one.
     */
    private static TrapFilterFileAction sTrapFilterFileAction = null;
}

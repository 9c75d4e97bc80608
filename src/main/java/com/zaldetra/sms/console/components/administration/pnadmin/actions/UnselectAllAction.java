/*
 * Sets up the console action that clears the tree selection and then disables the edit, delete and
 * device-association actions, since nothing is left selected for them. It is labelled from the
 * pnetadmin_actions bundle and bound to Alt+A. The constructor publishes the instance through
 * getUnselectAllAction. checkEnableStandard always enables it, whatever the selection.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The Class UnselectAllAction.
 */

public class UnselectAllAction extends PnetAdminActions
{
    /**
     * Set from the constructor arguments. fireAction reaches the same kinds of action through
     * their static getters, not through these fields.
     */
    private EditSelectedAction          edit;
    private DeleteSelectedAction        delete;
    private ChangeDeviceAssociationAction change;

    /**
     * Instantiates a new unselect all action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public UnselectAllAction(String name, Icon icon,
    EditSelectedAction esa,
    DeleteSelectedAction dsa,
    ChangeDeviceAssociationAction cda)
    {
        super(name, icon);

        this.edit   = esa;
        this.delete = dsa;
        this.change = cda;

        _internalName = "unselectall";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("unselectall.action.name"));
        putValue(Action.SHORT_DESCRIPTION,
                bundle.getString("unselectall.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("unselectall.action.long.description"));
        putValue(Action.SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(bundle.getString("unselectall.action.icon")));
        
        // added a keyboard accelerator
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK);
        // VK_A with ALT_MASK gives the Alt+A shortcut. Swing menu items and buttons built from
        // this action use it as their accelerator.
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        
        sUnselectAllAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        Console newConsole = Console.getConsole();

        // The selection is cleared first, so the three actions below are updated against an empty
        // selection.
        newConsole.returnTreePanel().getTree().clearSelection();

        // Each of these three getters must already return a built instance. A null from any of
        // them throws NullPointerException, and the calls after it are then not made.
        EditSelectedAction.getEditSelectedAction().checkEnableStandard(false);
        DeleteSelectedAction.getDeleteSelectedAction().checkEnableStandard(false);
        ChangeDeviceAssociationAction.getChangeDeviceAssociationAction().checkEnableStandard(false);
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
     * Gets the unselect all action.
     * 
     * @return the unselect all action
     */
    public static UnselectAllAction getUnselectAllAction()
    {
        return sUnselectAllAction;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#checkEnableStandard()
     */
    public void checkEnableStandard()
    {
         // Overrides the base check so this action stays enabled even when nothing is selected.
         setEnabled(true);
    }

    private static UnselectAllAction sUnselectAllAction = null;
}

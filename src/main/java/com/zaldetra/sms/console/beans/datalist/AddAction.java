package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * An action used with DataListPanes.  If a DataListPane is supplied as the actionArg, 
 * upon fireAction, the DataListPane will receive feedback that the add operation
 * was requested.
 */
public class AddAction extends AbstractConsoleAction
{
    
    /** Resource bundle keys **/
    public static final String ADD_INTERNAL_NAME = "av.data.add";
    private static final String ADD_ICON = "add.gif";
    public static final String ADD_NAME = "add.name";
    public static final String ADD_SHORT_DESCRIPTION = "add.short.description";
    public static final String ADD_LONG_DESCRIPTION = "add.long.description";
    
    /**
     * Construct the AddAction.
     */
    public AddAction(ISupport support)
    {
        // The action name is passed as null here; the localized name is set from the actions
        // bundle below, and only the icon comes from the resource coordinator.
        super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(ADD_ICON));
        _internalName = ADD_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // The trailing "..." goes on the Add, Clone and Export names, but not on Copy or Delete.
        this.putValue(AbstractConsoleAction.NAME, bundle.getString(ADD_NAME) + "...");
        this.putValue(AbstractConsoleAction.SHORT_DESCRIPTION, bundle.getString(ADD_SHORT_DESCRIPTION));
        this.putValue(AbstractConsoleAction.LONG_DESCRIPTION, bundle.getString(ADD_LONG_DESCRIPTION));
        // Plain Insert with no modifier. CloneAction uses Ctrl+Insert, so the two keys differ only
        // by the modifier.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
        this.putValue(javax.swing.Action.ACCELERATOR_KEY, keyStroke);    
    }

    
    /**
     * Make the DataListPane do an add.
     */
    @Override
    protected void fireAction(ActionEvent e)
    {
        // instanceof is false for null, so any argument other than a DataListPane makes this a
        // no-op.
        if((actionArg != null) & (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            dataListPane.add();
        }
    }
    
    /**
     * Check the enable states of the actions.  This is based on whether
     * there is a DataListPane actionArg.
     */
    @Override
    protected void checkEnableStandard()
    {
        // A null argument or one that is not a pane disables the action; otherwise the pane
        // decides.
        if((actionArg != null) && (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            setEnabled(dataListPane.enableAdd());
        }
        else
        {
            setEnabled(false);
        }
    }
    
}

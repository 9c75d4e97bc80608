package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * An action used with DataListPanes.  If a DataListPane is supplied as the actionArg, 
 * upon fireAction, the DataListPane will receive feedback that the clone operation
 * was requested.
 */
public class CloneAction extends AbstractConsoleAction
{
    
    /** Resource bundle keys **/
    public static final String CLONE_INTERNAL_NAME = "av.data.clone";
    private static final String CLONE_ICON = "clone.gif";
    public static final String CLONE_NAME = "clone.name";
    public static final String CLONE_SHORT_DESCRIPTION = "clone.short.description";
    public static final String CLONE_LONG_DESCRIPTION = "clone.long.description";
    
    /**
     * Construct the CloneAction.
     */
    public CloneAction(ISupport support)
    {
        // The name is null in the super call and set from the bundle below; only the icon is
        // resolved through the resource coordinator.
        super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(CLONE_ICON));
        _internalName = CLONE_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // The "..." suffix matches Add and Export; Copy and Delete names have none.
        this.putValue(AbstractConsoleAction.NAME, bundle.getString(CLONE_NAME) + "...");
        this.putValue(AbstractConsoleAction.SHORT_DESCRIPTION, bundle.getString(CLONE_SHORT_DESCRIPTION));
        this.putValue(AbstractConsoleAction.LONG_DESCRIPTION, bundle.getString(CLONE_LONG_DESCRIPTION));
        // Ctrl+Insert. Plain Insert is taken by AddAction, so changing the modifier here can make
        // the two actions share a key.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, Event.CTRL_MASK);
        this.putValue(javax.swing.Action.ACCELERATOR_KEY, keyStroke);    
    }

    
    /**
     * Make the DataListPane add a copy.
     */
    @Override
    protected void fireAction(ActionEvent e)
    {
        // instanceof rejects null, so this is a no-op unless the argument is a DataListPane.
        if((actionArg != null) & (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            dataListPane.addCopy();
        }
    }
    
    /**
     * Check the enable states of the actions.  This is based on whether
     * there is a DataListPane actionArg.
     */
    @Override
    protected void checkEnableStandard()
    {
        if((actionArg != null) && (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            // Enabled only when the argument is a DataListPane and that pane allows cloning; every
            // other argument disables it.
            setEnabled(dataListPane.enabledClone());
        }
        else
        {
            setEnabled(false);
        }
    }
    
}

package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * An action used with DataListPanes.  If a DataListPane is supplied as the actionArg, 
 * upon fireAction, the DataListPane will receive feedback that the delete operation
 * was requested.
 */
public class DeleteAction extends AbstractConsoleAction
{
    
    /** Resource bundle keys **/
    public static final String DELETE_INTERNAL_NAME = "av.data.delete";
    /**
     * The icon file resolved through the resource coordinator; the name is set from the bundle,
     * not from the super call.
     */
    private static final String DELETE_ICON = "delete.gif";
    public static final String DELETE_NAME = "delete.name";
    public static final String DELETE_SHORT_DESCRIPTION = "delete.short.description";
    public static final String DELETE_LONG_DESCRIPTION = "delete.long.description";
    
    /**
     * Construct the DeleteAction.
     */
    public DeleteAction(ISupport support)
    {
        super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(DELETE_ICON));
        _internalName = DELETE_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // No "..." suffix on the delete name, unlike Add, Clone and Export.
        this.putValue(AbstractConsoleAction.NAME, bundle.getString(DELETE_NAME));
        this.putValue(AbstractConsoleAction.SHORT_DESCRIPTION, bundle.getString(DELETE_SHORT_DESCRIPTION));
        this.putValue(AbstractConsoleAction.LONG_DESCRIPTION, bundle.getString(DELETE_LONG_DESCRIPTION));
        // The Delete key with no modifier. The accelerator is read by the frame's menu items, so
        // the keystroke set here is the one shown there.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        this.putValue(javax.swing.Action.ACCELERATOR_KEY, keyStroke);    
    }

    
    /**
     * Make the DataListPane do a delete.
     */
    @Override
    protected void fireAction(ActionEvent e)
    {
        // instanceof rejects null, so delete is requested only from a DataListPane argument;
        // anything else is ignored.
        if((actionArg != null) & (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            dataListPane.delete();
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
            // Enabled only when the pane permits delete; a missing or foreign argument disables it
            // below.
            setEnabled(dataListPane.enableDelete());
        }
        else
        {
            setEnabled(false);
        }
    }
    
}

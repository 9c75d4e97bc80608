package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * An action used with DataListPanes.  If a DataListPane is supplied as the actionArg, 
 * upon fireAction, the DataListPane will receive feedback that the copy operation
 * was requested.
 */
public class CopyAction extends AbstractConsoleAction
{
    
    /** Resource bundle keys **/
    public static final String COPY_INTERNAL_NAME = "av.data.copy";
    private static final String COPY_ICON = "copy.gif";
    public static final String COPY_NAME = "copy.name";
    public static final String COPY_SHORT_DESCRIPTION = "copy.short.description";
    public static final String COPY_LONG_DESCRIPTION = "copy.long.description";
    
    /**
     * Construct the CopyAction.
     */
    public CopyAction(ISupport support)
    {
        // The super call gets a null name; the localized name is applied from the bundle below.
        super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(COPY_ICON));
        _internalName = COPY_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // No "..." suffix here, unlike Add, Clone and Export.
        this.putValue(AbstractConsoleAction.NAME, bundle.getString(COPY_NAME));
        this.putValue(AbstractConsoleAction.SHORT_DESCRIPTION, bundle.getString(COPY_SHORT_DESCRIPTION));
        this.putValue(AbstractConsoleAction.LONG_DESCRIPTION, bundle.getString(COPY_LONG_DESCRIPTION));
        // Ctrl+C. This action must not share this keystroke with another action bound in the same
        // frame.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK);
        this.putValue(javax.swing.Action.ACCELERATOR_KEY, keyStroke);    
    }

    
    /**
     * Make the DataListPane do a copy.
     */
    @Override
    protected void fireAction(ActionEvent e)
    {
        // instanceof is false for null, so the copy is only requested from a DataListPane
        // argument.
        if((actionArg != null) & (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            dataListPane.copy();
        }
    }
    
    /**
     * Check the enable states of the actions.  This is based on whether
     * there is a DataListPane actionArg.
     */
    @Override
    protected void checkEnableStandard()
    {
        // A missing argument, or one that is not a DataListPane, disables copy; otherwise the
        // pane's enabledCopy() result is used.
        if((actionArg != null) && (actionArg instanceof DataListPane))
        {
            DataListPane dataListPane = (DataListPane)actionArg;
            setEnabled(dataListPane.enabledCopy());
        }
        else
        {
            setEnabled(false);
        }
    }
    
}

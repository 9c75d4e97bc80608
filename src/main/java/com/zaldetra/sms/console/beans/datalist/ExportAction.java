package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * An action used with DataListPanes.  If a DataListPane is supplied as the actionArg, 
 * upon fireAction, the DataListPane will receive feedback that the export operation
 * was requested.
 */
public class ExportAction extends AbstractConsoleAction
{
    
    /** Resource bundle keys **/
    public static final String EXPORT_INTERNAL_NAME = "av.data.export";
    private static final String EXPORT_ICON = "export.gif";
    public static final String EXPORT_NAME = "export.name";
    public static final String EXPORT_SHORT_DESCRIPTION = "export.short.description";
    public static final String EXPORT_LONG_DESCRIPTION = "export.long.description";
    
    /**
     * Construct the ExportAction.
     */
    public ExportAction(ISupport support)
    {
        // A null name in the super call; the icon is loaded by file name and the text comes from
        // the bundle.
        super(null, DataListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(EXPORT_ICON));
        _internalName = EXPORT_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // No accelerator is set for export, so its menu item in the floating frame is added
        // without one.
        this.putValue(AbstractConsoleAction.NAME, bundle.getString(EXPORT_NAME) + "...");
        this.putValue(AbstractConsoleAction.SHORT_DESCRIPTION, bundle.getString(EXPORT_SHORT_DESCRIPTION));
        this.putValue(AbstractConsoleAction.LONG_DESCRIPTION, bundle.getString(EXPORT_LONG_DESCRIPTION));   
    }

    
    /**
     * Make the DataListPane show the export pop up.
     */
    @Override
    protected void fireAction(ActionEvent e)
    {
        // instanceof is false for null, so only a DataListPane argument opens the export pop-up.
        if((actionArg != null) & (actionArg instanceof DataListPane))
        {
            ((DataListPane)actionArg).export();
        }
    }
    
    /**
     * Check the enable states of the actions.  This is based on whether
     * there is a DataListPane actionArg.
     */
    @Override
    protected void checkEnableStandard()
    {
        // No DataListPane argument, including null, means the action is disabled.
        if((actionArg != null) && (actionArg instanceof DataListPane))
        {
            setEnabled(((DataListPane)actionArg).enabledExport());
        }
        else
        {
            setEnabled(false);
        }
    }
    
}

/*
 * Defines a console action that opens the usage report screen supplied by the ISupport given to
 * the constructor. Its enabled state follows whether a central admin cell is returned and reported
 * connected by the cell master. The constructor registers a consumer on the shared component bus
 * for "ChangedCellStatus", so each status change reruns that check. The bus coordinator is a
 * static singleton shared by every instance of the action.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Action that shows the usage report screen.
 *
 */
public class UsageReportAction extends AbstractConsoleAction
{
    public final static String USAGE_REPORT_INTERNAL_NAME = "av.data.usage_report";
    public final static String USAGE_REPORT_NAME = "usage_report.name";
    public final static String USAGE_REPORT_SHORT_DESCRIPTION = "usage_report.short.description";
    public final static String USAGE_REPORT_LONG_DESCRIPTION = "usage_report.long.description";
    /**
     * for this action to be enabled, the central admin cell must be connected
     */
    protected ICBDataConsumer _cellStatusConsumer;

    /**
     * This is fetched once when the class loads, and each constructed action adds its own consumer
     * to it.
     */
    private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    
    private ISupport _support;

    public UsageReportAction(ISupport support)
    {
        // No name or icon is passed up; the name and descriptions are set from the bundle below.
        super(null, null);
        _internalName = USAGE_REPORT_INTERNAL_NAME;
        _support = support;
        ResourceBundle bundle = support.getActionsBundle();
        putValue(Action.NAME, bundle.getString(USAGE_REPORT_NAME) + "...");
        putValue(Action.SHORT_DESCRIPTION, bundle.getString(USAGE_REPORT_SHORT_DESCRIPTION));
        putValue(Action.LONG_DESCRIPTION, bundle.getString(USAGE_REPORT_LONG_DESCRIPTION));
        //re-check enablement when the cell status changes
        _cellStatusConsumer = new CellStatusListener();
        // The consumer is kept in a field, and every ChangedCellStatus event reruns
        // checkEnableStandard.
        _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
    }

    protected void fireAction(ActionEvent event)
    {
        // The support is asked for its usage report each time the action fires.
        _support.getUsageReport().showScreen();
    }

    protected void checkEnableStandard()
    {
        CellIdentifier cellID = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
        // When no central admin cell is returned, the status lookup is skipped and the action
        // stays disabled.
        if (null == cellID) {
            setEnabled(false);
            return;
        }
        
        // The cell master's boolean status for that cell becomes the enabled flag directly.
        boolean bConnect = MCCompSingletonFactory.getCellMasterInstance()
                                .getCellStatus(cellID);
        setEnabled(bConnect);
    }

    //consumes events on cell status changed
    private class CellStatusListener implements ICBDataConsumer
    {
        /**
         * The event's contents are ignored; any delivered event just triggers a fresh enablement
         * check.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            checkEnableStandard();
        }
    }
}

/*
 * Menu action that opens the usage report screen and is enabled only while the central admin cell
 * exists and reports connected. Its texts come from the support's actions bundle. A listener on
 * the shared component bus rechecks the enabled state on each ChangedCellStatus event.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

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
 * Action class to display "Usage Report"
 */
public class UsageReportAction extends AbstractConsoleAction
{
	public static final String USAGE_REPORT_INTERNAL_NAME = "admin.policies.usage_report";
	public static final String USAGE_REPORT_NAME = "usage_report.name";
	public static final String USAGE_REPORT_SHORT_DESCRIPTION = "usage_report.short.description";
	public static final String USAGE_REPORT_LONG_DESCRIPTION = "usage_report.long.description";

	protected ICBDataConsumer _cellStatusConsumer;
	/**
	 * Static, so every instance registers on the same coordinator, obtained once when the class
	 * loads.
	 */
	private static ComponentBusCoordinator  _busCoord = SingletonFactory.getBusInstance();

	private ISupport _support;
	/**
	 * Constructor
	 */
	public UsageReportAction(ISupport support)
	{
		super(null,null);
		_internalName = USAGE_REPORT_INTERNAL_NAME;
		_support = support;

		ResourceBundle bundle = support.getActionsBundle();
		// getString throws MissingResourceException for a missing key.
		putValue(Action.NAME, bundle.getString(USAGE_REPORT_NAME)+"...");
		putValue(Action.SHORT_DESCRIPTION, bundle.getString(USAGE_REPORT_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle.getString(USAGE_REPORT_LONG_DESCRIPTION));

		//Get connect status
		_cellStatusConsumer = new CellStatusListener();
		_busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
	}

	/**
	 * Shows the usage report screen.
	 *
	 * @param event	The passed ActionEvent
	 */
	@Override
	protected void fireAction(ActionEvent event)
	{
		_support.getUsageReport().showScreen();
	}

	@Override
	protected void checkEnableStandard()
	{
		CellIdentifier cellID = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
		
		// Without a central admin cell the action is disabled and no cell status is queried.
		if(null == cellID)
		{
			this.setEnabled(false);
			return;
		}
		
		boolean bConnect =MCCompSingletonFactory.getCellMasterInstance().getCellStatus(cellID);
		this.setEnabled(bConnect);
	}

	private class CellStatusListener implements ICBDataConsumer
	{
		@Override
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Runs on each status event and re-evaluates the enabled state from the current cell
			// data.
			checkEnableStandard();
		}
	}
}

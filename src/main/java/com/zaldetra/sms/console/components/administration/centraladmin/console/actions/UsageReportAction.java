/*
 * Menu action that opens a usage report screen, enabled only while a central admin cell is known
 * and the cell master reports it connected. The constructor sets the localized name with "..."
 * appended and the descriptions, then computes the initial enabled state. After that it registers
 * a listener that recomputes the state on every ChangedCellStatus event, and destruct removes that
 * listener.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.util.gui.UsageReport;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class UsageReportAction extends AbstractConsoleAction
{
	private static final String USAGE_REPORT_INTERNAL_NAME = "usage_report";

	private static final String USAGE_REPORT_NAME = "usage_report.name";

	private static final String USAGE_REPORT_SHORT_DESCRIPTION = "usage_report.short.description";

	private static final String USAGE_REPORT_LONG_DESCRIPTION = "usage_report.long.description";

	private static final String BUNDLE_NAME = "centraladmin_actions";

	/**
	 * Set by the static block below; although it comes after the bundle initializer, it is read
	 * only from instance methods, which run after class initialization has finished.
	 */
	private static ComponentBusCoordinator _busCoord;

	private static ResourceBundle _bundle = SingletonFactory.getI18NInstance()
		.getResource(BUNDLE_NAME);

	private ICBDataConsumer _cellStatusConsumer;

	public void destruct()
	{
		_busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
		_cellStatusConsumer = null;
	}

	static
	{
		_busCoord = SingletonFactory.getBusInstance();
	}

	public UsageReportAction()
	{
		super(null, null);

		_internalName = USAGE_REPORT_INTERNAL_NAME;

		putValue(AbstractAction.NAME, _bundle.getString(USAGE_REPORT_NAME)
			+ "...");

		putValue(AbstractAction.SHORT_DESCRIPTION, _bundle
			.getString(USAGE_REPORT_SHORT_DESCRIPTION));

		putValue(AbstractAction.LONG_DESCRIPTION, _bundle
			.getString(USAGE_REPORT_LONG_DESCRIPTION));

		// The initial state is computed before the listener is registered, so it reflects the cell
		// status at construction time.
		checkEnableStandard();
		_cellStatusConsumer = new CellStatusListener();
		_busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
	}

	protected void fireAction(ActionEvent event)
	{
		// Each invocation creates and shows a new UsageReport.
		UsageReport objUsageReport = new UsageReport();
		objUsageReport.showScreen();
	}

	protected void checkEnableStandard()
	{
		CellIdentifier cellID = MCCompSingletonFactory
			.getMCCompDataSiteInstance().getCentralAdminCell();

		// Without a central admin cell the action is disabled and the cell master is not
		// consulted.
		if (null == cellID)
		{
			setEnabled(false);
			return;
		}

		CellMaster _cellMaster = MCCompSingletonFactory
			.getCellMasterInstance();
		boolean bConnect = _cellMaster.getCellStatus(cellID);
		setEnabled(bConnect);
	}

	private class CellStatusListener implements ICBDataConsumer
	{

		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Events are not filtered by cell, so a status change for any cell re-reads the
			// central admin cell's status.
			checkEnableStandard();
		}

	}
}

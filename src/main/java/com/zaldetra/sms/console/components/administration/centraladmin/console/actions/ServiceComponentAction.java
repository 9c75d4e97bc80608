/*
 * Base for service-component actions that builds a panel for setting a component's manual status
 * and a comment, and reads those values back. buildInfoPanel lays out an optional radio button,
 * then a status combo box filled from the cell's SMC_STAT_ENUM enumeration, then a comment text
 * area. Each input is stored in argFields under its localized label, and getArgValue later looks
 * it up by that label, so the panel must be built first. The labels and the bus coordinator are
 * static and set once when the class loads. Each instance registers a ModifyDataConsumer in its
 * constructor, removes it in destruct, and caches the component's maintenance flag.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Abstract action for service components. It extends AbstractIMOComponentAction and
 * provides code to build the panel for entering a manual status and a comment.
 */
public abstract class ServiceComponentAction extends AbstractIMOComponentAction
{
	/**
	 * Maps the localized status and comment labels to the input built for each; every
	 * buildInfoPanel call replaces the earlier entries.
	 */
	private HashMap argFields = new HashMap();

	private ModifyDataConsumer _modifyConsumer = new ModifyDataConsumer();

	// standard layout constants
	private static final int ARG_FIELD_SIZE = 25;

	/**
	 * Row count of the comment text area; ARG_FIELD_SIZE above is its column count.
	 */
	private static final int ARG_FIELD_HEIGHT = 4;

	// Text resource file
	protected static final String COMPONENT_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";

	private static final String STATUS_ARG = "manual_status";

	private static final String COMMENT_ARG = "manual_status_comment";

	private static final String COMMENT_EMPTY_WARN = "comment_cannotbe_empty";

	private static final String EMPTY_COMMENT = "empty_comment";

	/**
	 * Status value left out of the status list when cleanNONE is true.
	 */
	private static final String FILTER_STATUS = "NONE";

	protected boolean _underMaintenance;

	protected static ComponentBusCoordinator _busCoord;

	protected static String _statusArg;

	protected static String _commentArg;

	protected static String _okKey;

	protected static String _cancelKey;

	protected static String _instruction;

	protected static String _commentEmptyWarn;

	protected static String _emptyComment;

	/**
	 * Runs once per class load, so all subclasses share these labels and the same bus coordinator.
	 */
	static
	{
		ResourceBundle _bundle = _i18n
			.getResource(COMPONENT_PANEL_BUNDLE_NAME);
		_statusArg = _bundle.getString(STATUS_ARG);
		_commentArg = _bundle.getString(COMMENT_ARG);
		_commentEmptyWarn = _bundle.getString(COMMENT_EMPTY_WARN);
		_emptyComment = _bundle.getString(EMPTY_COMMENT);
		_busCoord = SingletonFactory.getBusInstance();
	}

	protected ServiceComponentAction(String label, Icon icon)
	{
		super(label, icon);
		// Registration is per instance and is undone only by destruct.
		_busCoord.addConsumer(_modifyConsumer, "ModifyDataItems");
	}

	/**
	 * Builds the panel used when building a self-contained dialog.
	 * @param smo IMOComponent
	 */
	protected JPanel buildInfoPanel(IMOComponent smo, boolean cleanNONE)
	{
		return buildInfoPanel(smo, cleanNONE, null);
	}

	public void destruct()
	{
		// The consumer is taken off the bus before its reference is cleared, and the parent's
		// teardown runs last.
		_busCoord.removeConsumer(_modifyConsumer);
		_modifyConsumer = null;
		super.destruct();
	}

	public JPanel buildInfoPanel(IMOComponent smo, boolean cleanNONE,
		JRadioButton jRadioButtonSet)
	{
		JPanel infoPnl = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		infoPnl.setLayout(grid);

		// Put the optional radio button on its own row above the fields
		if (jRadioButtonSet != null)
		{
			GridBagConstraints buttonConstraints = new GridBagConstraints();
			buttonConstraints.fill = GridBagConstraints.NONE;
			buttonConstraints.anchor = GridBagConstraints.LINE_START;
			buttonConstraints.insets = new Insets(0, 0, 0, 0);
			buttonConstraints.weightx = 1.0;
			buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
			grid.setConstraints(jRadioButtonSet, buttonConstraints);
			infoPnl.add(jRadioButtonSet);
		}

		// One constraints object serves both fields; GridBagLayout.setConstraints stores a copy,
		// so buildArgField can change weightx and gridwidth per component without altering ones
		// already added.
		GridBagConstraints argConstraints = new GridBagConstraints();
		argConstraints.fill = GridBagConstraints.BOTH;
		argConstraints.insets = new Insets(8, 4, 8, 4);
		argConstraints.anchor = GridBagConstraints.LINE_START;

		// Status is added before comment, giving two label-and-field rows in that order.
		buildArgField(infoPnl, _statusArg, grid, argConstraints, smo, cleanNONE);
		buildArgField(infoPnl, _commentArg, grid, argConstraints, smo, cleanNONE);

		// put the panel into a scroll pane in case there are more args than
		// can fit
		JPanel cntPnl = new JPanel();
		cntPnl.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		cntPnl.setLayout(new BorderLayout());
		cntPnl.add(infoPnl, BorderLayout.NORTH);

		JScrollPane infoPane = new JScrollPane(cntPnl);
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(infoPane);
		return pnl;
	}

	private void buildArgField(JPanel infoPnl, String argName,
		GridBagLayout grid, GridBagConstraints constraints, IMOComponent smo,
		boolean cleanNone)
	{
		JLabel argLbl = new JLabel(argName, SwingConstants.RIGHT);
		constraints.weightx = 0.0;
		// RELATIVE makes the label fill all but the last cell of the row, and REMAINDER below
		// makes the field end it, so each label and its field share one row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(argLbl, constraints);
		infoPnl.add(argLbl);

		// pad the space out
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		// The field type is chosen by comparing against the localized status label: status gets an
		// enumeration combo box, and anything else gets a 4-row, 25-column text area in a scroll
		// pane.
		if (argName.equals(_statusArg))
		{
			EnumerationSlotComponent statusList = buildComboBox(smo, cleanNone);
			grid.setConstraints(statusList.getComponent(), constraints);
			infoPnl.add(statusList.getComponent());
			argFields.put(argName, statusList);
		}
		else
		{
			JTextArea argTxt = new JTextArea(ARG_FIELD_HEIGHT, ARG_FIELD_SIZE);
			JScrollPane argScrollFld = new JScrollPane(argTxt);
			grid.setConstraints(argScrollFld, constraints);
			infoPnl.add(argScrollFld);
			argFields.put(argName, argTxt);
		}
	}

	/**
	 * Builds a combo box for the Status field.
	 * @param smo IMOComponent
	 * @param cleanNONE boolean
	 * @return EnumerationSlotComponent
	 */
	private EnumerationSlotComponent buildComboBox(IMOComponent smo,
		boolean cleanNONE)
	{
		// If the cell is not registered or has no such enumeration, this component is returned
		// without any enumeration set.
		EnumerationSlotComponent statusList = new EnumerationSlotComponent();

		CellIdentifier cell = smo.getCellId();
		EnumerationType enumType = null;
		try
		{
			enumType = McKbCache.getInstance().getEnumType(cell,
				Constants.SMC_STAT_ENUM);
			if (enumType != null)
			{
				Vector vFilter = null;
				// A null filter keeps every status; with cleanNONE the filter holds only NONE, so
				// that value is dropped.
				if (cleanNONE)
				{
					vFilter = new Vector();
					vFilter.add(FILTER_STATUS);
				}
				statusList.setEnumeration(enumType, vFilter);

				String stat = smo
					.getSlotValueByName(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
				// The list is preselected from the manual status slot only when that slot has a
				// value.
				if (stat != null)
				{
					statusList.setValue(stat);
				}
			}
		}
		catch (CellNotRegisteredException e)
		{
			e.printStackTrace();
		}
		return statusList;
	}

	/**
	 * Gets the argument value associated with the argument name.
	 * @param argName String
	 * @return String
	 */
	protected String getArgValue(String argName)
	{
		// Precondition: buildInfoPanel has run on this instance. Otherwise the map lookup yields
		// null and the following call throws a NullPointerException.
		String argValue = null;
		JTextArea argField = null;

		if (argName.equals(_statusArg))
		{
			EnumerationSlotComponent statusList = (EnumerationSlotComponent) argFields
				.get(argName);
			argValue = statusList.getValue();
		}
		else
		{
			argField = (JTextArea) argFields.get(argName);
			argValue = argField.getText();
			// The comment text is passed through quote4Baroc, and then the first and last
			// characters of that result are cut off.
			argValue = StringUtilities.quote4Baroc(argValue);
			argValue = argValue.substring(1, argValue.length() - 1);
		}
		return argValue;
	}

	/**
	 * Forces a refresh of the Service View if any change occurs (i.e. executes a command)
	 * that could change the view.
	 * @param smo IMOComponent
	 */
	protected void refreshServiceView(IMOComponent smo)
	{
		// The dirty flag is set before the views refresh, so it is already in place when they run.
		smo.setDirty(true);
		InfrastructureTopologyViews.getInstance().refreshAllViews(smo);
	}

	protected void checkEnableStandard()
	{
		// Caches the flag; isUnderMaintenance returns this value until checkEnableStandard or
		// forceUpdate runs again.
		_underMaintenance = getSmoComponent().isUnderMaintenance();
	}

	public void forceUpdate()
	{
		checkEnableStandard();
	}

	public boolean isUnderMaintenance()
	{
		return _underMaintenance;
	}

	private class ModifyDataConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{

			// Only replies whose source is this consumer are handled. A NAK is logged and its
			// trimmed text shown in the status bar, an ERR is only logged, and an ACK triggers
			// nothing beyond the removal below.
			if (cbe.getSource() != this)
			{
				return;
			}

			CellResponseData respData = (CellResponseData) cbe.getData();

			if (!respData.isACK())
			{
				if (respData.isNAK())
				{
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (ModifyDataConsumer): " + msg);
					SingletonFactory.getStatusbarInstance().showStatus(
						msg.trim());
				}
				else if (respData.isERR())
				{
					System.out.println("ERROR (ModifyDataConsumer)");
				}
			}
			_busCoord.removeConsumer(this, "CloseDataQuery");
		}
	}

}

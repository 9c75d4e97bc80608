/*
 * Shows the SLAs of one SMC as a sortable four-column table in a Swing detail panel, with a button
 * that cross-launches for that SMC and a label for the long description. The constructor builds
 * the table, button and layout once. setSmc then swaps in a new SLADetailListMgr that owns the
 * rows, and the table model and the first-column renderer read cells through that manager. Sorting
 * flows from SortCriteriaMgr back into fireSortEvent, which hands the event to the same manager.
 * While no SMC is set the manager is null, so the model reports zero rows and the button stays
 * disabled.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.beans.sortabletable.ISortableTable;
import com.zaldetra.sms.beans.sortabletable.SortCriteriaMgr;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.beans.sortabletable.SortHeaderRenderer;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Also acts as the ISortableTable that SortCriteriaMgr drives: it supplies the table, a debugger
 * and a configurer, and it receives sort events.
 */
public class SLADetailProvider extends AbstractDetailProvider implements
		SmcProvider, ISortableTable {

	/** The JTable for sla */
	private JTable _slaTable = null;

	/**
	 * Bottom label that shows the long description next to INFO_ICON; setLongDescription keeps its
	 * text current.
	 */
	private JLabel _descLbl = null;

	/**
	 * One model instance lasts for the life of the panel; only the list manager behind it changes.
	 */
	private SLAListTableModel _slaTableModel = null;

	/**
	 * Supplies the rows and performs the sorting. It is null whenever no SMC is set, and the model
	 * and sort handler then treat the table as empty.
	 */
	private SLADetailListMgr _listDataMgr;

	private McClass _slaClass;

	private List _slotsList;

	/**
	 * Pixel widths are paired by index with LIST_SLOT_NAMES, so both arrays must keep the same
	 * length and order.
	 */
	private static final int DEFAULT_COLUMN_WIDTHS[] = { 120, 120, 120, 300 };

	/**
	 * Slot names used to order the slots in the table.
	 */

	private static final String LIST_SLOT_NAMES[] = { "name", // name of the sla
			"frequency", // frequency at which the sla is run
			"status", // status of the sla
			"description" // description for the sla
	};

	/**
	 * Status slot values that the first-column renderer compares against. Indexes 1 to 3 each pick
	 * an icon; anything else, including index 0, falls back to the no-status icon.
	 */
	private static final String[] SLA_STATUS_STATES = {
    		"NO_SLAS",			// no-status
    		"COMPLIANT",		// normal-status
    		"AT_RISK",        	// warning-status
            "BREACHED"			// critical-status
    };

	private ListSelectionListener _slaTableRowSelectionListener = null;

	private ListSelectionModel _slaTableRowSelectionModel = null;

	JScrollPane _slaTableScrollPane = null;

	private JButton _slaButton = null;

	/** The label with the sla Table description */
	private JLabel _slaTableDesc = null;

	private SortCriteriaMgr _sortMgr;

	private boolean _autoRefresh;

	private ActionListener _slaButtonActionListener = null;

	private static final String BUNDLE_NAME = "centraladmin_sla_details";

	private ISmc _smc = null;

	private CellIdentifier _cellId = null;

	/**
	 * Static resources are loaded once in the static initializer and shared by every instance.
	 */
	private static ResourceBundle _bundle;

	private static ComponentBusCoordinator _busCoord;

	private static ResourceCoordinator _resCoord;

	private static ConfigurationCoordinator _configCoord;

	private static DebugCoordinator _debugCoord;

	private static ImageIcon _noStatusIcon;

	private static ImageIcon _compliantSLAIcon;

	private static ImageIcon _atRiskSLAIcon;

	private static ImageIcon _breachedSLAIcon;

	private static final String SLA_BUTTON_TEXT = "sla_button_txt";
	
	private static final String SLA_DESC_TEXT = "sla_desc_txt";

	private static final String SLA_STATUS_NO_STATUS = "sla_status_NO_SLAS.gif";

	private static final String SLA_STATUS_COMPLIANT = "sla_status_COMPLIANT.gif";

	private static final String SLA_STATUS_AT_RISK = "sla_status_AT_RISK.gif";

	private static final String SLA_STATUS_BREACHED = "sla_status_BREACHED.gif";

	private static final String SLA_UP_ARROW = "up_arrow.gif";

	private static final String SLA_DOWN_ARROW = "down_arrow.gif";

	/** Provides coordination to manage the configuration of this feature. */
	private BeanConfigurer _sortConfigurer;

	/** Provides support for debugging the development of this feature. */
	private BeanDebugger _sortDebugger;

	static {
		// Resolves the shared coordinators and status icons once when the class loads, so
		// constructors and renderers use them without further lookups.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);

		_busCoord = SingletonFactory.getBusInstance();
		_resCoord = SingletonFactory.getResourceInstance();
		_configCoord = SingletonFactory.getConfigInstance();
		_debugCoord = SingletonFactory.getDebugInstance();

		_noStatusIcon = _resCoord.getImageResource(SLA_STATUS_NO_STATUS);
		_compliantSLAIcon = _resCoord.getImageResource(SLA_STATUS_COMPLIANT);
		_atRiskSLAIcon = _resCoord.getImageResource(SLA_STATUS_AT_RISK);
		_breachedSLAIcon = _resCoord.getImageResource(SLA_STATUS_BREACHED);
	}

	/**
	 * Constructor for class SLADetailProvider.
	 */
	public SLADetailProvider() {
		// The anonymous subclass exists only to intercept key presses. The table must exist before
		// init, because initSLATable configures it.
		_slaTable = new JTable() {

			public void processKeyEvent(KeyEvent ke) {
				// Disable Ctrl-C
				if (ke.getID() == ke.KEY_PRESSED
						&& ke.getModifiers() == ke.CTRL_MASK
						&& ke.getKeyCode() == ke.VK_C) {
					// Only a plain Ctrl+C press is swallowed: the modifiers must equal exactly
					// CTRL_MASK, so Ctrl+Shift+C still reaches the table.
					ke.consume();
				} else {
					super.processKeyEvent(ke);
				}
			}
		};
		_slaButton = new JButton();
		// Order matters: initSLATable and initSLAButton configure the components that buildGui
		// then lays out.
		init();
	}

	/**
	 * User defined initializations should be defined here.
	 * 
	 */
	private void init() {
		initSLATable();
		initSLAButton();
		buildGui();
	}

	/**
	 * As required by ISortableTable interface.
	 */
	public BeanDebugger getSortDebugger() {
		// Created lazily once and then reused; messages go to the policy editor's debug module.
		if (_sortDebugger == null) {
			_sortDebugger = new BeanDebugger() {

				public void debugIt(String message, int severity) {
					_debugCoord.debugIt(message,
							PolicyListTabbedPane.getDebugModule(), severity);
				}

				public void debugItException(String message, Exception e,
						int severity) {
					_debugCoord.debugItException(message, e,
							PolicyListTabbedPane.getDebugModule(), severity);
				}
			};
		}
		return _sortDebugger;
	}

	/**
	 * As required by ISortableTable interface.
	 */
	public BeanConfigurer getSortConfigurer() {
		// Unlike the debugger, a new configurer is built on every call. Each one reads _cellId
		// when used, so its keys follow whichever SMC is current.
		_sortConfigurer = new BeanConfigurer() {

			/**
			 * The key is prefixed with the cell identifier of this session.
			 */
			public void setConfParam(String confKey, String confValue) {
				_configCoord.setConfParam(makeConfigKey(confKey), confValue);
			}

			public String getConfParam(String confKey, String defaultValue) {
				return _configCoord
						.getConfParam(makeConfigKey(confKey), defaultValue);
			}

			// Prefixes the key with the cell id's string form and '@'. For example, a cell id
			// printing as cellA and key sortCol give cellA@sortCol; with no SMC set the prefix is
			// the text null.
			private String makeConfigKey(String key) {
				StringBuffer sb = new StringBuffer(32);
				sb.append(_cellId);
				sb.append('@');
				sb.append(key);
				return sb.toString();
			}
		};
		return _sortConfigurer;
	}

	public javax.swing.JTable getTable() {
		return _slaTable;
	}

	public void fireSortEvent(SortEvent sortEvent) {
		// Sorting needs a loaded list, so without an SMC the event is ignored.
		if (_listDataMgr == null) {
			return;
		}

		setBusy(true);

		// The selection is dropped first because sorting moves rows, and the old index would then
		// point at a different SLA.
		_slaTable.clearSelection();

		_listDataMgr.sort(sortEvent);

		
		// Revalidate and repaint so the reordered rows are laid out and drawn.
		_slaTable.revalidate();
		_slaTable.repaint();
	}

	/** Placeholder for setting a busy cursor. */
	private void setBusy(boolean busy) {
	}

	private void initSLATable() {
		// Columns are built by hand below, so automatic creation from the model is off to keep
		// them from being replaced.
		_slaTable.setAutoCreateColumnsFromModel(false);
		// The last column, description, absorbs any change in width.
		_slaTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		_slaTable.getTableHeader().setReorderingAllowed(true);

		_slaTableModel = new SLAListTableModel();

		_slaTable.setModel(_slaTableModel);

		_slaTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Enables the button exactly when the model has rows. This runs on every model
				// change, including the clear in clearSLATable.
				if (_slaTableModel.getRowCount() > 0) {
					_slaButton.setEnabled(true);
				} else {
					_slaButton.setEnabled(false);
				}
			}
		});

		_slaTableRowSelectionModel = new DefaultListSelectionModel();
		_slaTable.setSelectionModel(_slaTableRowSelectionModel);

		_slaTableRowSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (_slaTable.getSelectedRowCount() <= 0) {
					_slaButton.setEnabled(false);
				} else {
					_slaButton.setEnabled(true);
				}
			}
		};

		_slaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Set up sort criteria manager for table sorting
		ISortResources sortRes = new ISortResources() {

			public ImageIcon getDownArrowIcon() {
				return _resCoord.getImageResource(SLA_UP_ARROW);
			}

			public ImageIcon getUpArrowIcon() {
				return _resCoord.getImageResource(SLA_DOWN_ARROW);
			}

			public ResourceBundle getSortBundle() {
				return _bundle;
			}
		};
		// The manager drives sorting and calls back into this object through ISortableTable.
		_sortMgr = new SortCriteriaMgr(this, sortRes);

		_slotsList = new ArrayList();

		// Builds one view column per slot name. View column i is bound to model column i + 1,
		// whose value is slot i; for example, status at i = 2 reads model column 3, and getValueAt
		// returns slot 2.
		for (int i = 0; i < LIST_SLOT_NAMES.length; i++) {
			final String mcSlot = LIST_SLOT_NAMES[i];

			_slotsList.add(mcSlot);

			String columnId = mcSlot;
			int columnWidth = DEFAULT_COLUMN_WIDTHS[i];
			TableCellRenderer slotRenderer;
			if (i == 0) {
				// The name column shows the SLA name in bold, with an icon chosen from the status
				// slot.
				slotRenderer = new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {

						// Called only for existing rows, so the manager is non-null. The row index
						// is used as it stands because no row sorter is set, so view and model
						// rows match.
						SLAListDataObject mcObject = _listDataMgr
								.getSLADetailsListObject(row);
						if (mcObject != null) {
							// Relies on the manager's objects keeping their slots in
							// LIST_SLOT_NAMES order, with slot 0 as the name and slot 2 as the
							// status.
							String status = mcObject.getSlotValue(2);
							// The superclass gets an empty value so that it styles the label for
							// selection and focus without setting text that is replaced next.
							JLabel label = (JLabel) super
									.getTableCellRendererComponent(table, "",
											isSelected, hasFocus, row, column);
							label.setText("<HTML><b>"
									+ mcObject.getSlotValue(0) + "</b>");
							if (status.compareTo(SLA_STATUS_STATES[1]) == 0) {
								label.setIcon(_compliantSLAIcon);
							} else if (status.compareTo(SLA_STATUS_STATES[2]) == 0) {
								label.setIcon(_atRiskSLAIcon);
							} else if (status.compareTo(SLA_STATUS_STATES[3]) == 0) {
								label.setIcon(_breachedSLAIcon);
							} else {
								label.setIcon(_noStatusIcon);
							}
							// The tooltip is the raw cell value (slot 0 through getValueAt),
							// without the HTML markup.
							label.setToolTipText(value.toString());
							label.setHorizontalAlignment(JLabel.LEFT);
							label.setVerticalAlignment(JLabel.CENTER);
							return label;

						}

						// Fallback when the manager has no object for the row: the given value is
						// rendered plainly.
						JLabel comp = (JLabel) super
								.getTableCellRendererComponent(table, value,
										isSelected, hasFocus, row, column);
						comp.setHorizontalAlignment(JLabel.LEFT);
						comp.setVerticalAlignment(JLabel.CENTER);
						return comp;
					}
				};
			} else {
				slotRenderer = new DefaultTableCellRenderer();
			}
			TableColumn tableColumn = new TableColumn(i + 1, columnWidth,
					slotRenderer,
					new DefaultCellEditor(new javax.swing.JTextField()));
			tableColumn.setIdentifier(mcSlot); // Use slot name as identifier
			_slaTable.addColumn(tableColumn);

			// Set up column heading
			String columnHeading;
			// The heading comes from the bundle key <slot>.Heading; any lookup failure falls back
			// to the raw slot name.
			try {
				columnHeading = _bundle.getString(mcSlot + ".Heading");
			} catch (Exception e) {
				columnHeading = mcSlot;
			}
			SortHeaderRenderer headerRenderer = new SortHeaderRenderer(
					columnHeading, mcSlot, false, sortRes);

			tableColumn.setHeaderRenderer(headerRenderer);
		}

		_autoRefresh = false;
	}

	/**
	 * Initializes the sla button and its click action.
	 */
	private void initSLAButton() {

		// Starts disabled because the table is empty until an SMC is set.
		_slaButton.setEnabled(false);
		_slaButton.setText(_bundle.getString(SLA_BUTTON_TEXT));
		_slaButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				crossLaunchSLM();
			}
		};
		_slaButton.addActionListener(_slaButtonActionListener);

	}

	private void crossLaunchSLM() {
		// Launches for the current SMC, not for the selected row.
		InfrastructureTopologyViews.getInstance().crossLaunchSLM(_smc);
	}

	private void buildGui() {

		// Stacks three rows vertically: the description and button, then the table, then the
		// long-description label.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Components in the first box: label and button
		Box boxSlaTableDesc = new Box(BoxLayout.X_AXIS);
		boxSlaTableDesc.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 5));

		// Description of the sla table
		_slaTableDesc = new JLabel(_bundle.getString(SLA_DESC_TEXT));
		_slaTableDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
		boxSlaTableDesc.add(_slaTableDesc);

		boxSlaTableDesc.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Glue pushes the button to the right edge, and the 10-pixel rigid area keeps it off the
		// border.
		boxSlaTableDesc.add(Box.createHorizontalGlue());
		_slaButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		boxSlaTableDesc.add(_slaButton);
		boxSlaTableDesc.add(Box.createRigidArea(new Dimension(10, 0)));
		boxSlaTableDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(boxSlaTableDesc);

		// Components in the second box: the table
		Box boxSlaTable = new Box(BoxLayout.X_AXIS);
		_slaTableScrollPane = new JScrollPane(_slaTable);
		_slaTableScrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
		boxSlaTable.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 5));
		_slaTableScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		boxSlaTable.add(_slaTableScrollPane);
		boxSlaTable.add(Box.createRigidArea(new Dimension(10, 0)));
		boxSlaTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(boxSlaTable);
		
		// Components in the sla description
		Box boxSlaDesc = new Box(BoxLayout.X_AXIS);
		boxSlaDesc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		_descLbl = new JLabel(INFO_ICON, JLabel.LEFT);
		_descLbl.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		boxSlaDesc.add(_descLbl);
		boxSlaDesc.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(boxSlaDesc);
		
	}

	public void setLongDescription(String desc) {
		super.setLongDescription(desc);
		// Shows the value read back from the superclass rather than the argument, so the label
		// matches what getLongDescription returns.
		_descLbl.setText(getLongDescription());
	}

	/**
	 * @see com.zaldetra.sms.console.beans.extdetails.SmcProvider#setSmc(com.zaldetra.sms.beans.mcobject.ISmc)
	 */
	public void setSmc(ISmc smc) {
		// _smc must be assigned before updateSLATable, which reads it. A null SMC only clears the
		// cell id and the table and disables the button.
		_cellId = smc != null ? smc.getCellId() : null;
		_smc = smc;
		clearSLATable();
		if (smc != null) {
			updateSLATable();
		}
		// Also stores the SMC in the superclass, where getSmc reads it from.
		setMcObject(smc);
	}

	/**
	 * @see com.zaldetra.sms.console.beans.extdetails.SmcProvider#getSmc()
	 */
	public ISmc getSmc() {
		return (ISmc) getMcObject();
	}

	private void updateSLATable() {

		// Each SMC gets a fresh manager bound to the shared model, keyed by the SMC's cell id and
		// id.
		_listDataMgr = new SLADetailListMgr(_slaTableModel, _smc.getCellId(),
				_smc.getId());

		// updateUI reinstalls the table's look-and-feel delegate, which forces a full re-layout
		// and repaint for the new data.
		_slaTable.updateUI();
	}

	private void clearSLATable() {
		_slaButton.setEnabled(false);
		_listDataMgr = null;
		// With the manager dropped the model reports zero rows, and this event tells the table and
		// the button listener.
		_slaTableModel.fireTableDataChanged();
	}

	/**
	 * Inner class specifying the table model
	 */
	private class SLAListTableModel extends AbstractTableModel {

		public String getColumnName(int col) {
			// Model column indexes start at 1 for slots, matching the TableColumn model indexes
			// built in initSLATable.
			return LIST_SLOT_NAMES[col - 1];
		}

		public int getRowCount() {
			if (_listDataMgr == null) {
				return 0;
			}
			int rows = _listDataMgr.getObjectsCount();
			return rows;
		}

		public int getColumnCount() {
			// Counts one extra column for model index 0, which no view column is bound to.
			return 1 + _listDataMgr.getSlotsCount();
		}

		public Object getValueAt(int row, int col) {
			// Rows past the current count return null without asking the manager.
			if (row >= getRowCount()) {
				return null;
			}

			SLAListDataObject mcObject = _listDataMgr
					.getSLADetailsListObject(row);

			if (mcObject == null) {
				return null;
			}

			// Model column n maps to slot n - 1.
			return mcObject.getSlotValue(col - 1);
		}
	}

	private void debugMessage(final String msg) {
		// Uses a default severity of 1.
		debugMessage(msg, 1);
	}

	private void debugMessage(final String msg, final int severity) {
		_debugCoord.debugIt(msg, PolicyListTabbedPane.getDebugModule(),
				severity);
	}
}

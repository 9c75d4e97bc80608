/*
 * Shows the instances of one class from one cell as a lazily filled Swing table, and lets the user
 * refresh, sort, filter, add, clone, update, delete, copy, paste, print and export them. An
 * McQueryExec owns the query. The pane drives it through the selection-model overrides and the
 * scroll pane's row callback, and it answers over the component bus with select_done, get_done,
 * refresh_done, dirty and getObject_done events. The anonymous consumers apply those answers on
 * the Swing thread. Shared state such as _selectedHandle, _needsRefresh and _busy is guarded by
 * the pane's monitor, and the query listeners return early once close has set _destructUnderway.
 * The static setters must run before the first pane is built, because the constructor dereferences
 * the dirty icon.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.eventdetailspanel.DetailsPrintJob;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.beans.sortabletable.ISortableTable;
import com.zaldetra.sms.beans.sortabletable.SortCriteriaMgr;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.beans.sortabletable.SortHeaderRenderer;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails2;
import com.zaldetra.sms.console.beans.mcinterface.McAddExec;
import com.zaldetra.sms.console.beans.mcinterface.McDeleteExec;
import com.zaldetra.sms.console.beans.mcinterface.McModifExec;
import com.zaldetra.sms.console.beans.slotcondition.ISlotQuickFilter;
import com.zaldetra.sms.console.beans.slotcondition.SlotQuickFilter;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.InfoField;
import com.zaldetra.sms.util.gui.RowNumbersTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DataListPane extends GridBagPanel implements ISortableTable {
	/**
	 * System property holding a font size; when it is set, the constructor uses it for both the
	 * table font and the row height.
	 */
	private static String DATALIST_FONT_PROP = "datalist_fontsize";

	private static final String MSG_RESOURCE_NAME = "msg";
	private static final String CELL_TEXT = "CellText.Msg";
	private static final String PRINT_JOBNAME = "PrintJobnameDataDetails.Msg";
	/**
	 * System property listing class names, separated by spaces, tabs or commas; for a listed
	 * class, enableAdd, enableUpdate and enableDelete return false.
	 */
	private static String DIABBLED_MC_CLASS_LIST = "disabled_mc_class_list";
	// if empty then all classes are enabled.
	private static List _diabledMcClassList = new LinkedList();

	/**
	 * Parses the property once per class load. For example "A, B" yields A and B, because both the
	 * comma and the space are delimiters and StringTokenizer never returns empty tokens.
	 */
	static
	{
		String disabledMcClassList = System.getProperty(DIABBLED_MC_CLASS_LIST);
		if (null!=disabledMcClassList && disabledMcClassList.length()>0)
		{
			StringTokenizer st = new StringTokenizer(disabledMcClassList," \t,");
			while (st.hasMoreTokens())
			{
				_diabledMcClassList.add( st.nextToken().trim());
			}
		}
	}
	/**
	 * Class-wide resources filled only by the static setters near the end of the class; _dirtyIcon
	 * in particular is dereferenced in the constructor when the dirty column is sized.
	 */
	private static ImageIcon _autoRefreshIcon;
	private static String _autoRefreshEnableTip;
	private static String _autoRefreshDisableTip;
	private static ImageIcon _dirtyIcon;

	private static String _refreshLabel;
	private static ImageIcon _refreshIcon;

	private static String _addLabel;
	private static ImageIcon _addIcon;

	private static String _cloneLabel;
	private static ImageIcon _cloneIcon;

	private static String _updateLabel;
	private static ImageIcon _updateIcon;

	private static String _deleteLabel;
	private static ImageIcon _deleteIcon;

	private static String _retrievingMsg;
	private static String _selectErrorMsg;
	private static String _refreshingMsg;
	private static String _sortingMsg;
	private static String _addingMsg;
	private static String _deletingMsg;
	private static String _updatingMsg;
	private static String _copyingMsg;
	private static String _pastingMsg;
	private static String _printingMsg;
	private static String _exportingMsg;

	private static String _reAddTitle;
	private static String _reAddMsg;

	private static String _overwriteTitle;
	private static String _overwriteMsg;
	private static String _refreshMsg;

	private static String _addTitle;
	private static String _addMsg;

	private static String _updateTitle;
	private static String _updateMsg;

	private static String _deleteTitle;
	private static String _deleteMsg;

	/**
	 * Tooltip texts for the dirty column, chosen by getObjectDirtyStatusMsg from an object's
	 * status code.
	 */
	private static String _dirtyStatus;
	private static String _modifiedDirtyStatus;
	private static String _outOfOrderDirtyStatus;
	private static String _notMatchingDirtyStatus;
	private static String _deletedDirtyStatus;

	/**
	 * Backgrounds for columns. Non-editable slots and the dirty column use the panel color.
	 * Although these fields are static, every constructor overwrites both from the current look
	 * and feel.
	 */
	private static Color _editableBackground;
	private static Color _nonEditableBackground;

	private static Cursor _busyCursor =
		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);


	private static final int COLUMN_HEADER_BUFFER = 5;
	private static final int COLUMN_MIN_WIDTH = 5;
	/**
	 * Pixels added to the dirty icon width to get the width of the dirty column.
	 */
	private static final int ICON_BUFFER = 2;


	// data I initialize, then fix
	private final String _dataListId;
	private final CellIdentifier _cellId;
	private final String _cellName;
	private McClass _mcClass;
	private final String _title;
	private final String _titleTip;
	private JTable _table;
	private TableJumpScrollPane _tableScrollPane;
	private RowNumbersTable _rowNumbersTable;
	/**
	 * Model column 0 showing each row's dirty state; it is part of the table only while auto
	 * refresh is off.
	 */
	private TableColumn _dirtyTableColumn;
	/**
	 * Mirrors the global numbering setting and is reapplied to the row header after each data
	 * event.
	 */
	private boolean _rowHeadersEnabled;
	private final InfoField _totalField;
	private final InfoField _lastRefreshField;
	private final JToggleButton _autoRefreshButton;
	private final InfoField _statusField;
	private final SlotQuickFilter _slotQuickFilterControl;
	private ItemListener _autoRefreshItemListener;
	private JPopupMenu _tablePopupMenu;
	private MouseListener _tablePopupListener;

	private RefreshAction _refreshAction;
	private AddAction _addAction;
	private CloneAction _cloneAction;
	private UpdateAction _updateAction;
	private DeleteAction _deleteAction;
	private CopyAction _copyAction;
	private PasteAction _pasteAction;
	private PrintAction _printAction;
	private ExportAction _exportAction;
	private UsageReportAction _usageReportAction;

	// other data I initialize, but then others may change
	private McQueryExec _queryExec;
	/**
	 * Number of slot columns reported by the query executor. It is also the view index where the
	 * dirty column lands when appended, before it is moved to position 0.
	 */
	private final int _slotsCount;
	/**
	 * Current sort as flat pairs of slot name and ASC or DESC, built by fireSortEvent and handed
	 * to each new McQueryExec; it is null until the user sorts.
	 */
	private Vector _sorting;
	/**
	 * Created on the first add, clone or update and reused afterwards; close destroys it.
	 */
	private McObjectEditor _objectEditor;
	private ExtendedDetails2 _extDetails;


	// interaction flags and fields
	private boolean _destructUnderway;
	/**
	 * True while the object editor has an add or an update open. confirmManipulation asks to apply
	 * it before the selection moves, and the enable checks refuse new edits meanwhile.
	 */
	private boolean _addUnderway;
	private boolean _updateUnderway;
	private boolean _exportUnderway;
	private boolean _pasteUnderway;
	/**
	 * True between setBusy(true) and setBusy(false). While it is set, the table, sorting, filter
	 * and auto-refresh button are disabled, every enable check returns false, and the periodic
	 * refresh task skips its run.
	 */
	private boolean _busy;
	/**
	 * Set from refresh_done when rows changed on the cell. While it is true, the next get_done
	 * rebuilds the table selection from the executor's handles, and selection removals are not
	 * forwarded to the executor.
	 */
	private boolean _needsRefresh;
	/**
	 * Total row count from the last refresh_done; it is shown only once the following get_done has
	 * applied the new rows.
	 */
	private String _count;
	private Runnable _refreshDisplay;
	/**
	 * Pending debounce task from the selection listener. A newer selection cancels it, so only the
	 * last lead row within 100 ms updates details and actions.
	 */
	private TimerTask _selectionTask;
	private boolean _selectionMoving;
	/**
	 * Full object of the lead selection, filled asynchronously by getObject_done or the dirty
	 * event. It is null while being fetched, which keeps update and delete disabled.
	 */
	private IMcObject _selectedObject;
	/**
	 * Handle of the lead selected row as last seen by the pane; it is compared with the executor's
	 * handle to detect a real selection change.
	 */
	private String _selectedHandle;
	/**
	 * Set by setLeadSelectionIndex and cleared by the other selection-model overrides. If it is
	 * still set at valueChanged time, the change came from extending the selection and is replayed
	 * row by row into the executor.
	 */
	private boolean _selectionExtension;
	/**
	 * Set by setSelectionInterval so that the next debounce task pushes the selected object into
	 * the details panel; the task then clears it.
	 */
	private boolean _selectionSet;
	/**
	 * Handle of the object open in the update editor. After a refresh, get_done searches the
	 * fetched rows for it to recompute the executor's 1-based watch index.
	 */
	private String _watchHandle;
	private ListSelectionListener _selectionListener;
	private ICBDataConsumer _selectConsumer;
	private ICBDataConsumer _selectNakConsumer;
	private ICBDataConsumer _getConsumer;
	private ICBDataConsumer _refreshConsumer;
	private ICBDataConsumer _dirtyConsumer;
	private ICBDataConsumer _getObjectConsumer;
	private ICBDataConsumer _modifConsumer;
	private ICBDataConsumer _addConsumer;
	private ICBDataConsumer _deleteConsumer;
	private ConfigurationListener _globalConfigurationListener;
	private ICBDataConsumer _getRefreshIntervalConsumer;
	private ICBDataConsumer _changedRefreshIntervalConsumer;
	private ChangeListener _clipboardListener;
	/**
	 * Time of the last select, refresh or select_nak reply, formatted by getDateTimeString for the
	 * last refresh field.
	 */
	private long _timeMillis;
	private DateFormat _dateFormat;
	/**
	 * Periodic auto-refresh task. scheduleRefresh replaces it, and it is cancelled when auto
	 * refresh is switched off or the pane closes.
	 */
	private TimerTask _timerTask;


	// refresh and query settings
	private final String AUTOREFRESH_KEY;
	private boolean _autoRefresh;
	/**
	 * Polling interval of the cell in seconds; it stays zero until the GetPollingFrequency reply
	 * arrives.
	 */
	private int _refreshSeconds;
	/**
	 * Initial value taken from query_size; later global changes go straight to the live executor,
	 * not to this field.
	 */
	private int _querySize;
	/**
	 * True means the first get is still pending, after a new query, sort or filter; the first
	 * get_done then turns it false.
	 */
	private boolean _firstGetDone;

	// variable direct reference to support
	private ISupport _support;
	private String _aclName;
	/**
	 * Decides which frame dialogs use: the application frame when docked, otherwise the frame the
	 * support returns for this pane.
	 */
	private boolean _docked;

	// coordinator data for instant access
	private ComponentBusCoordinator _busCoord;
	private ConfigurationCoordinator _configCoord;
	private DebugCoordinator _debugCoord;
	private StatusbarCoordinator _statusBarCoord;
	private I18NCoordinator _i18nCoord;
	/**
	 * Shared resource coordinator, set once by the static initializer below; it supplies the
	 * warning icon for a passive cell.
	 */
	private static ResourceCoordinator _resCoord;
	private ResourceBundle _bundle;
	private String _printJobname;
	/**
	 * Message identifiers shown by the add consumer when a failed add carries no text of its own.
	 */
	private String _dataAddFailedMsg;
	private String _errorInRequestMsg;
	private String _cellTextMsg;

	/**
	 * Formatted once per pane and shown when the cell is neither the primary connection nor
	 * active.
	 */
	private String _cellPassiveMsg;

	//   sort configurer data
	private BeanConfigurer _sortConfigurer;
	/**
	 * _sortConfigurer persists sort state under keys prefixed with this list's id, and _sortMgr
	 * keeps the sortable headers that the constructor registers.
	 */
	private BeanDebugger _sortDebugger;
	private SortCriteriaMgr _sortMgr;

	/**
	 * Bold variant of the table header font, used for the passive-cell warning text.
	 */
	private static final Font _boldHeaderFont = UIManager
			.getFont("TableHeader.font").deriveFont(Font.BOLD);

	static
	{
		_resCoord = SingletonFactory.getResourceInstance();
		
	}

	// value of the data_handle_method property; "true" throttles pasting
	private String _strDataHandleMethod = "false";
	// value of the data_handle_sleep_interval property
	private int _ndataHandleSleepInterval = 500;
	// value of the data_handle_chunk_size property
	private int _ndataHandleChunkSize = 100;
	// value of the data_handle_paste_sleep_interval property
	private int _ndataHandlePasteSleepInterval = 1000;
	// value of the data_handle_paste_chunk_size property
	private int _ndataHandlePasteChunkSize = 25;

	/**
	 * Help id set by add, addCopy and update just before the object editor may be created.
	 */
	String _strHelpId;
	
	// end of instance data

	public DataListPane(ISupport support, CellIdentifier cellId, McClass mcClass, String dataListId,
			String aclName)
	{

		// initialize support
		_support = support;
		// Every coordinator comes from the tabbed pane's shared factory and is cached here for
		// quick access.
		_busCoord = DataListTabbedPane.getCoordFactory().getBusCoord();
		_configCoord = DataListTabbedPane.getCoordFactory().getConfigCoord();
		_debugCoord = DataListTabbedPane.getCoordFactory().getDebugCoord();
		_statusBarCoord = DataListTabbedPane.getCoordFactory()
				.getStatusbarCoord();
		_i18nCoord = DataListTabbedPane.getCoordFactory().getI18NCoord();
		_bundle = _i18nCoord.getResource(MSG_RESOURCE_NAME);
		_printJobname = _bundle.getString(PRINT_JOBNAME);
		_dataAddFailedMsg = "BMC-BIX010185I";
		_errorInRequestMsg = "BMC-BIX010184I";
		_cellTextMsg = _bundle.getString(CELL_TEXT);
		_cellPassiveMsg = MsgUtil.formatMessage("BMC-BIX010183I"); 

		// initialize final data
		_aclName = aclName;
		// The look-and-feel colors are read before the renderers below are created, because the
		// renderers use them.
		_editableBackground = UIManager.getColor("Table.background");
		_nonEditableBackground = UIManager.getColor("Panel.background");
		_cellId = cellId;
		_cellName = _cellId.getIdentifier();
		_mcClass = mcClass;
		_dataListId = dataListId;

		// initialize non-final final data
		_docked = true;
		// Starts at construction time so that the last refresh field has a value before any reply
		// arrives.
		_timeMillis = System.currentTimeMillis();
		// A non-numeric query_size makes Integer.parseInt throw, and the pane is then not built.
		String szString = _configCoord.getConfParam("query_size", "100");
		_querySize = Integer.parseInt(szString);
		_dateFormat = GlobalConfigMediator.getInstance().getDateFormat();
		_firstGetDone = true;
		_destructUnderway = false;
		_addUnderway = false;
		_updateUnderway = false;
		_selectedObject = null;
		_selectedHandle = null;
		_busy = false;
		_totalField = new InfoField();
		_lastRefreshField = new InfoField();
		_statusField = new InfoField();

		// initialize the table
		_table = new JTable()
		{
			// Only a key press with exactly the Ctrl modifier and the C key is taken, so
			// Ctrl+Shift+C and a plain C still reach JTable. The intercepted event is consumed and
			// never passed to super, so the table's own key bindings do not see it.
			public void processKeyEvent(KeyEvent ke)
			{
				if (ke.getID() == KeyEvent.KEY_PRESSED
						& ke.getModifiers() == KeyEvent.CTRL_MASK
						& ke.getKeyCode() == KeyEvent.VK_C)
				{
					ke.consume();
					copy();
				}
				else
				{
					super.processKeyEvent(ke);
				}
			}
		};
		// Columns are built by hand below with explicit model indexes, so the model must not
		// recreate them. Auto-resize is off so that stored widths hold, and reordering is off
		// because the dirty column is placed by view index.
		_table.setAutoCreateColumnsFromModel(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.getTableHeader().setReorderingAllowed(false);
		_table.setModel(new DataTableModel());
		// The selection-model overrides forward every change to the query executor. The executor
		// keeps its own selected indexes and handles, which copy, delete and the get_done resync
		// read.
		_table.setSelectionModel(new DefaultListSelectionModel()
		{
			public void addSelectionInterval(int index0, int index1)
			{
				// Ranges, such as a shift-click extension, are dropped here; only single rows are
				// added, so a call adding rows 2 to 5 selects nothing.
				if (index0 != index1)
				{
					// too dangerous to do range select
					return;
				}

				_selectionExtension = false;
				super.addSelectionInterval(index0, index1);
				_queryExec.addSelection(index0, getSelectedRows());
			}

			public void removeSelectionInterval(int index0, int index1)
			{
				// While a refresh is pending, get_done rebuilds the executor's selection, so
				// removals change only the table's selection model.
				if (_needsRefresh)
				{
					super.removeSelectionInterval(index0, index1);
					return;
				}
				_selectionExtension = false;
				super.removeSelectionInterval(index0, index1);
				_queryExec.removeSelection(index0, index1, getSelectedRows());
			}

			public void setSelectionInterval(int index0, int index1)
			{
				_selectionExtension = false;
				_selectionSet = true;
				int first = Math.min(index0, index1);
				int last = Math.max(index0, index1);
				int nbr = last - first + 1;
				int[] selectedRows = new int[nbr];
				for (int i = 0; i < nbr; i++)
				{
					selectedRows[i] = first + i;
				}
				// Runs before super because it is given its own row array. With (3, 5) or (5, 3)
				// the array is {3, 4, 5}.
				_queryExec.setSelection(first, last, selectedRows);
				super.setSelectionInterval(index0, index1);
			}

			public void setLeadSelectionIndex(int leadIndex)
			{
				// Marks the change as an extension so that valueChanged replays the affected rows
				// one by one.
				_selectionExtension = true;
				super.setLeadSelectionIndex(leadIndex);
			}
		});
		// Example: a property value of 14 gives a 14-point default font and 14-pixel rows; a
		// non-numeric value is printed and otherwise ignored.
		String fontString = System.getProperty(DATALIST_FONT_PROP);
		if (fontString != null)
		{
			try
			{
				Integer fontInt = new Integer(fontString);
				Font f = new Font(null, Font.PLAIN, fontInt.intValue());
				_table.setRowHeight(fontInt.intValue());
				_table.setFont(f);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		// initialize the table scroll pane

		JFrame frame = Framework.getInstance().getApplicationFrame();

		// The scroll pane reports which rows are about to become visible, and the executor is
		// asked for exactly that range.
		_tableScrollPane = new TableJumpScrollPane(frame, _table,
				new IJump()
				{
					public void willGetRows(int begin, int end)
					{
						_queryExec.viewPort(begin, end);
					}
				});
		_rowNumbersTable = new RowNumbersTable(_table, _tableScrollPane);

		_selectionListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Only the final event of a drag or of a key repeat is handled.
				if (e.getValueIsAdjusting())
				{
					return;
				}

				synchronized (DataListPane.this)
				{
					if (_destructUnderway)
					{
						return;
					}

					if (_selectionExtension)
					{
						// Rows from the event's first to its last index inclusive are checked one
						// by one: each selected row is added to the executor and each unselected
						// row is removed.
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						int[] selectedRows = getSelectedRows();
						for (int i = firstIndex; i < lastIndex + 1; i++)
						{
							if (_table.isRowSelected(i))
							{
								_queryExec.addSelection(i, selectedRows);
							}
							else
							{
								_queryExec.removeSelection(i, selectedRows);
							}
						}


						_selectionExtension = false;
					}

					// A pending add or update must be applied or cancelled before the selection
					// moves. During a pending refresh the move comes from the resync rather than
					// the user, so no question is asked.
					if (!_needsRefresh)
					{
						confirmManipulation();
					}

					// Repeated events for the same lead row, or events that leave no lead row, end
					// here and leave the details and actions unchanged.
					String selectedHandle = _queryExec.getSelectedHandle();

					if (selectedHandle == null
							|| selectedHandle.equals(_selectedHandle))
					{
						// no real change in selection
						return;
					}

					_selectedHandle = selectedHandle;


					// The detail update is debounced. Each new lead row cancels the previous task
					// and schedules a fresh one 100 ms ahead on the shared refresh timer, so quick
					// arrow-key moves fetch only the last row.
					_selectionMoving = true;
					if (_selectionTask != null)
					{
						_selectionTask.cancel();
					}
					_selectionTask = new TimerTask()
					{
						public void run()
						{
							synchronized (DataListPane.this)
							{
								if (_destructUnderway)
								{
									return;
								}

								_selectionMoving = false;
								_selectionTask = null;
								// Clearing _selectedObject keeps update and delete disabled until
								// getObject_done delivers the full object for the new handle.
								_selectedObject = null;
								McQueryObject selectedObject = _queryExec
										.getSelectedObject();
								if (_selectionSet)
								{
									_extDetails
											.setMcObject(selectedObject);
									_selectionSet = false;
								}

								// The selected row may belong to a subclass, so the ACL name
								// follows the row's class for the later write-access checks.
								_aclName = _queryExec
										.getSelectedClassName();
								_updateAction.checkEnableStandard();
								_cloneAction.checkEnableStandard();
								_deleteAction.checkEnableStandard();
								_copyAction.checkEnableStandard();
								_printAction.checkEnableStandard();
								_exportAction.checkEnableStandard();

								_support
										.getUpdateAction()
										.checkEnableStandard();
								_support
										.getCloneAction()
										.checkEnableStandard();
								_support
										.getDeleteAction()
										.checkEnableStandard();
								_support.getCopyAction()
										.checkEnableStandard();
								_support.getPrintAction()
										.checkEnableStandard();
								_support.getExportAction()
										.checkEnableStandard();
							}
						}
					};
					_support
							.getRefreshTimer()
							.schedule(
									_selectionTask,
									new Date(
											System.currentTimeMillis() + 100));
				}
			}
	};
		_table.getSelectionModel().addListSelectionListener(_selectionListener);

		// Each action carries this pane as its argument; close removes that argument before
		// destroying the action.
		_refreshAction = new RefreshAction(support);
		_refreshAction.putValue("action_argument", this);
		_addAction = new AddAction(support);
		_addAction.putValue("action_argument", this);
		_cloneAction = new CloneAction(support);
		_cloneAction.putValue("action_argument", this);
		_updateAction = new UpdateAction(support);
		_updateAction.putValue("action_argument", this);
		_deleteAction = new DeleteAction(support);
		_deleteAction.putValue("action_argument", this);
		_copyAction = new CopyAction(support);
		_copyAction.putValue("action_argument", this);
		_pasteAction = new PasteAction(support);
		_pasteAction.putValue("action_argument", this);
		_printAction = new PrintAction(support);
		_printAction.putValue("action_argument", this);
		_exportAction = new ExportAction(support);
		_exportAction.putValue("action_argument", this);
		_usageReportAction = new UsageReportAction(support);
		_usageReportAction.putValue("action_argument", this);

		// select_done carries the total row count and the reply time. Comparing the source with
		// the current executor drops replies from a replaced or closed query.
		_selectConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						Vector data = (Vector) cbe.getData();
						final String solutionCnt = ((Integer) data
								.get(0)).toString();
						_timeMillis = ((Long) data.get(1)).longValue();
						// Swing components are touched only on the event thread, so the values are
						// captured first and applied there. _destructUnderway is checked again
						// because close may run in between.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								synchronized (DataListPane.this)
								{
									if (_destructUnderway)
									{
										return;
									}

									_totalField.setText(solutionCnt);
									_lastRefreshField
											.setText(getDateTimeString(_timeMillis));
									_rowNumbersTable
											.setRowHeadersEnabled(_rowHeadersEnabled);
									_refreshAction.checkEnableStandard();
									_addAction.checkEnableStandard();
									_copyAction.checkEnableStandard();
									_pasteAction.checkEnableStandard();
									_support
											.getRefreshAction()
											.checkEnableStandard();
									_support.getAddAction()
											.checkEnableStandard();
									_support.getCopyAction()
											.checkEnableStandard();
									_support.getPasteAction()
											.checkEnableStandard();
								}
							}
						});
					}
				}
			}
	};
		_busCoord.addConsumer(_selectConsumer, "select_done");

		// select_nak means the query failed. The executor is dropped, so the model reports zero
		// rows and the enable checks that need a query return false.
		_selectNakConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						Vector data = (Vector) cbe.getData();
						_timeMillis = ((Long) data.get(1)).longValue();
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								synchronized (DataListPane.this)
								{
									if (_destructUnderway)
									{
										return;
									}

									_lastRefreshField
											.setText(getDateTimeString(_timeMillis));
									if (_busy)
									{
										// Busy is cleared only if it was set, with the select
										// error as the status text.
										setBusy(false, _selectErrorMsg);
									}

									_totalField.setText("");
									_queryExec = null;
									_rowNumbersTable
											.setRowHeadersEnabled(_rowHeadersEnabled);
									_table.revalidate();
									_table.repaint();
								}
							}
						});
					}
				}
			}
	};
		_busCoord.addConsumer(_selectNakConsumer, "select_nak");

		_getConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						// The executor is locked as well, so its rows do not change while this
						// range is read.
						synchronized (_queryExec)
						{
							Vector data = (Vector) cbe.getData();
							// The indexes are 1-based and inclusive, so the table rows run from
							// beginIndex-1 to endIndex-1; for example, begin 1 and end 100 cover
							// rows 0 to 99.
							final int beginIndex = ((Integer) data.get(0))
									.intValue();
							final int endIndex = ((Integer) data.get(1))
									.intValue();

							if (_firstGetDone)
							{
								// if this is the first get, we have to make
								// the selection since cell does not have what
								// is selected in UI on first get.
								_firstGetDone = false;
								_needsRefresh = false;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										synchronized (DataListPane.this)
										{
											if (_destructUnderway)
											{
												return;
											}

											// we have to make the selection
											// since cell does not have what is
											// selected in UI on first get.
											if (_table.getSelectedRowCount() == 0)
											{
												// Selecting row 0 through the selection model runs
												// the overrides and the listener too, so the
												// executor and the details follow.
												if (_queryExec
														.getObjectsCount() > 0)
												{
													_table
															.getSelectionModel()
															.setSelectionInterval(
																	0, 0);
												}
											}
											else
											{
												// A selection that is already present, for example
												// one kept across a sort or filter, is replayed row
												// by row into the executor. For the lead row, the
												// handle and details are renewed, and a row the cell
												// marks as deleted is shown with empty details.
												int selectedIndex = _queryExec
														.getSelectedIndex();
												for (int row = beginIndex - 1; row < endIndex; row++)
												{
													if (_table
															.isRowSelected(row))
													{
														_queryExec
																.addSelection(
																		row,
																		getSelectedRows());

														if (row == selectedIndex)
														{
															_selectedHandle = _queryExec
																	.getSelectedHandle();

															_selectedObject = null;

															McQueryObject selectedObject = null;
															if (_selectedHandle != null)
															{
																selectedObject = _queryExec
																		.getSelectedObject();
																if (selectedObject != null
																		&& selectedObject
																				.getDirtyStatus() == McQueryExec.ObjectStatus_Deleted)
																{
																	selectedObject = null;
																	_selectedHandle = null;
																}
															}
															_extDetails
																	.setMcObject(selectedObject);

														}
													}
												}
											}

											_rowNumbersTable
													.setRowHeadersEnabled(_rowHeadersEnabled);
											_table.revalidate();
											_table.repaint();
											setBusy(false);
										}
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										synchronized (DataListPane.this)
										{
											if (_destructUnderway)
											{
												return;
											}

											// we should have a selection
											// correctly made
											if (_needsRefresh)
											{
												// The refreshed rows are in, so the status is
												// cleared and the count received with refresh_done
												// is shown.
												_statusField.setText("");
												_totalField
														.setText(_count);

												if (_selectionTask != null)
												{
													_selectionTask.cancel();
													_selectionTask = null;
													_selectionMoving = false;
												}

												// The listener is removed while the selection is
												// cleared and rebuilt, so the clearing does not fire
												// the reconcile and confirmation logic; it is
												// re-added after the watch search.
												_table
														.getSelectionModel()
														.removeListSelectionListener(
																_selectionListener);
												_table.getSelectionModel()
														.clearSelection();

												// The executor's UI indexes are emptied; the loop
												// further down reselects rows from
												// getSelectedHandles.
												_queryExec
														.setSelectedIndexesUI(new int[0]);

												// If the lead handle moved, the pane adopts the
												// executor's new one and drops the cached object; a
												// lead row marked as deleted leaves no lead.
												if (_selectedHandle != null
														&& !_selectedHandle
																.equals(_queryExec
																		.getSelectedHandle()))
												{
													_selectedHandle = _queryExec
															.getSelectedHandle();

													_selectedObject = null;

													McQueryObject selectedObject = null;
													if (_selectedHandle != null)
													{
														selectedObject = _queryExec
																.getSelectedObject();
														if (selectedObject != null
																&& selectedObject
																		.getDirtyStatus() == McQueryExec.ObjectStatus_Deleted)
														{
															selectedObject = null;
															_selectedHandle = null;
														}
													}

												}

												// need to recompute the watch
												// index if get did something
												if (_updateUnderway)
												{
													// While an update is open, the watched object may
													// have moved. Its row is searched by handle and
													// stored 1-based, so finding it at row 9 gives watch
													// index 10. The search stops at the first row that
													// is not loaded yet.
													for (int row = beginIndex - 1; row < endIndex; row++)
													{
														McQueryObject watchObject = _queryExec
																.getMcQueryObject(row);
														if (watchObject == null)
														{
															break;
														}
														if (watchObject.getHandle()
																.equals(
																		_watchHandle))
														{
															_queryExec
																	.setWatchIndex(row + 1);
															break;
														}
													}
												}

												_table
														.getSelectionModel()
														.addListSelectionListener(
																_selectionListener);
											}

											// Resync in both directions for the fetched range. A
											// row selected in the table but not in the executor's
											// handles is added to the executor. A row whose handle
											// the executor holds, but which the table does not
											// show as selected, is selected in the table.
											List selectedHandles = _queryExec
													.getSelectedHandles();
											int selectedIndex = _queryExec
													.getSelectedIndex();
											boolean alreadyAdded = false;
											for (int row = beginIndex - 1; row < endIndex; row++)
											{
												McQueryObject mcQueryObject = _queryExec
														.getMcQueryObject(row);
												// A null object means the row is not loaded, and
												// neither are the rows after it, so the loop stops.
												if (mcQueryObject == null)
												{
													break;
												}
												String handle = mcQueryObject
														.getHandle();
												if (_table.isRowSelected(row))
												{

													if (handle != null
															&& !selectedHandles
																	.contains(handle))
													{
														_queryExec
																.addSelection(
																		row,
																		getSelectedRows());

														// For the lead row, the object is read with
														// getSelectedObject(false) and its handle and
														// details are updated from it.
														if (row == selectedIndex)
														{
															_selectedObject = null;

															McQueryObject selectedObject = _queryExec
																	.getSelectedObject(false);

															_selectedHandle = selectedObject == null ? null
																	: selectedObject.getHandle();
															_extDetails
																	.setMcObject(selectedObject);

														}

													}
												}
												else if (selectedHandles
														.contains(handle))
												{
													_table
															.getSelectionModel()
															.addSelectionInterval(
																	row, row);
													// alreadyAdded records that the lead row was
													// reselected here. Otherwise, after a refresh with
													// no lead, the first reselected row becomes the lead
													// index.
													if (row == selectedIndex)
													{
														alreadyAdded = true;
													}
													else
													{
														if (_needsRefresh
																&& selectedIndex < 0)
														{
															selectedIndex = row;
														}
													}
												}
											}
											// When a lead exists but was not reselected in this
											// range, its object is still requested from the
											// executor.
											if (selectedIndex >= 0
													&& !alreadyAdded)
											{
												_queryExec
														.getSelectedObject(false);

											}

											// Clearing the flag ends the resync, so later removals
											// reach the executor again.
											_needsRefresh = false;

											_rowNumbersTable
													.setRowHeadersEnabled(_rowHeadersEnabled);
											_table.revalidate();
											_table.repaint();
											setBusy(false);

											_updateAction
													.checkEnableStandard();
											_cloneAction
													.checkEnableStandard();
											_deleteAction
													.checkEnableStandard();
											_printAction
													.checkEnableStandard();
											_exportAction
													.checkEnableStandard();

											_support
													.getUpdateAction()
													.checkEnableStandard();
											_support
													.getCloneAction()
													.checkEnableStandard();
											_support
													.getDeleteAction()
													.checkEnableStandard();
											_support.getPrintAction()
													.checkEnableStandard();
											_support.getExportAction()
													.checkEnableStandard();
										}
									}
								});
							}
						}
					}
				}
			}
	};
		_busCoord.addConsumer(_getConsumer, "get_done");

		// dirty reports a status change for the watched row, with its 1-based index, the status
		// and the object. It matters only while the update editor is open on the current lead row.
		_dirtyConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						synchronized (_queryExec)
						{
							Vector data = (Vector) cbe.getData();
							// Converted to 0-based to compare with getSelectedIndex; for example,
							// index 4 from the cell is row 3.
							int watchIndex = ((Integer) data.get(0))
									.intValue() - 1;
							final int status = ((Integer) data.get(1))
									.intValue();
							if (_updateUnderway
									&& watchIndex == _queryExec
											.getSelectedIndex())
							{
								 _selectedObject = (IMcObject) data.get(2);
								// The object was deleted on the cell, so the user may re-add the
								// edited values as a new object or cancel the edit.
								if (status == McQueryExec.ObjectStatus_Deleted)
								{
									// re-send the add
									// for updateObjectEditor
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											synchronized (DataListPane.this)
											{
												if (_destructUnderway)
												{
													return;
												}

												int option = JOptionPane
														.showConfirmDialog(
																getFrame(),
																_reAddMsg,
																_reAddTitle,
																JOptionPane.YES_NO_OPTION);
												if (option == JOptionPane.YES_OPTION)
												{
													_objectEditor
															.update2Add();
												}
												else
												{
													_objectEditor
															.applyCancel();
												}
											}
										}
									});
								}
								else if (status != McQueryExec.ObjectStatus_Ok)
								{
									// refresh and
									// show new
									// values in
									// updateObjectEditor
									// plus highlight
									// those changed per
									// user
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											synchronized (DataListPane.this)
											{
												if (_destructUnderway)
												{
													return;
												}

												int option = JOptionPane
														.showConfirmDialog(
																getFrame(),
																_refreshMsg,
																_overwriteTitle,
																JOptionPane.YES_NO_OPTION);
												// Any other non-OK status means the object changed
												// on the cell. The editor is reloaded from the new
												// object, with NO passing true to dirtyModif and any
												// other answer passing false.
												if (option == JOptionPane.NO_OPTION)
												{
													_objectEditor
															.dirtyModif(_selectedObject,
																	true);
												}
												else
												{
													_objectEditor
															.dirtyModif(_selectedObject,
																	false);
												}
											}
										}
									});
								}
							}
						}
					}
				}
			}
	};
		_busCoord.addConsumer(_dirtyConsumer, "dirty");

		// Shared runnable for refresh_done. When no rows changed, it ends the busy state at once;
		// when rows changed, the pane stays busy until the following get_done clears it.
		_refreshDisplay = new Runnable()
		{
			public void run()
			{
				synchronized (DataListPane.this)
				{
					if (_destructUnderway)
					{
						return;
					}

					if (!_needsRefresh)
					{
						setBusy(false);
					}
					_lastRefreshField
							.setText(getDateTimeString(_timeMillis));
				}
			}
	};

		// refresh_done carries whether rows changed, the new count and the reply time.
		_refreshConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						Vector data = (Vector) cbe.getData();
						_needsRefresh = ((Boolean) data.get(0))
								.booleanValue();
						_timeMillis = ((Long) data.get(2)).longValue();
						_count = ((Integer) data.get(1)).toString();
						SwingUtilities.invokeLater(_refreshDisplay);
					}
				}
			}
	};
		_busCoord.addConsumer(_refreshConsumer, "refresh_done");

		_getObjectConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == _queryExec)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						Vector data = (Vector) cbe.getData();
						String handle = (String) data.get(0);

						IMcObject mcObject  = (IMcObject) data.get(1);

						// The reply is kept only if it belongs to the current lead, so a late
						// reply for an earlier row does not overwrite the details. Two null
						// handles also match, which clears the details.
						if (handle == null && _selectedHandle == null
								|| handle != null
								&& handle.equals(_selectedHandle))
						{
							_selectedObject = mcObject;
							_extDetails
									.setMcObject(mcObject);

						}

						// as the user selects different instances of a class, the action buttons are enabled or
						// disabled based on the status of the selection.
						_updateAction.checkEnableStandard();
						_cloneAction.checkEnableStandard();
						_deleteAction.checkEnableStandard();
						_support.getUpdateAction().checkEnableStandard();
						_support.getCloneAction().checkEnableStandard();
						_support.getDeleteAction().checkEnableStandard();
						
						_support.getAddAction().checkEnableStandard();
					}
				}
			}
	};
		_busCoord.addConsumer(_getObjectConsumer, "getObject_done");

		// Sort settings are stored per data list: key k for list id L is saved as L@k.
		_sortConfigurer = new BeanConfigurer()
		{
			/**
			 * @param confKey
			 *            an identifier string that will identify this property
			 * @param confValue
			 *            a string representation of the object to configure
			 */
			public void setConfParam(String confKey, String confValue)
			{
				_configCoord.setConfParam(makeConfigKey(confKey), confValue);
			}

			/**
			 * @param confKey
			 *            an identifier string that will identify this property
			 * @param defaultValue
			 *            a string representation of the default value for the
			 *            object
			 * @return a string representation of the object implementing this
			 *         interface
			 */
			public String getConfParam(String confKey, String defaultValue)
			{
				return _configCoord.getConfParam(makeConfigKey(confKey),
						defaultValue);
			}

			private String makeConfigKey(String key)
			{
				StringBuffer sb = new StringBuffer(32);
				sb.append(_dataListId);
				sb.append('@');
				sb.append(key);
				return sb.toString();
			}
	};
		// Sort messages go to the data list's debug module.
		_sortDebugger = new BeanDebugger()
		{
			/**
			 * @param message
			 *            a message
			 * @param severity
			 *            the severity of this message
			 */
			public void debugIt(String message, int severity)
			{
				_debugCoord.debugIt(message, DataListTabbedPane
						.getDebugModule(), severity);
			}

			/**
			 * @param message
			 *            a message
			 * @param e
			 *            an exception captured
			 * @param severity
			 *            the severity of this message
			 */
			public void debugItException(String message, Exception e, int severity)
			{
				_debugCoord.debugItException(message, e,
						DataListTabbedPane.getDebugModule(), severity);
			}
	};

		_sortMgr = new SortCriteriaMgr(this, _support.getSortResources());

		// initialize the render
		DefaultTableCellRenderer iconRenderer = new DefaultTableCellRenderer()
		{
			// A row with a non-OK status shows the dirty icon centred, with the status text as its
			// tooltip; OK rows and rows not yet loaded render as plain text.
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column)
			{
				McQueryObject mcObject = _queryExec.getMcQueryObject(row);
				if (mcObject != null
						&& mcObject.getDirtyStatus() != McQueryExec.ObjectStatus_Ok)
				{
					JLabel label = new JLabel();
					label.setIcon(_dirtyIcon);
					label.setToolTipText((String) value);
					label.setHorizontalAlignment(JLabel.CENTER);
					label.setVerticalAlignment(JLabel.CENTER);
					return label;
				}
				else
				{
					Component comp = super.getTableCellRendererComponent(table,
							value, isSelected, hasFocus, row, column);
					if (!hasFocus && !isSelected)
					{
						return comp;
					}
					return comp;
				}
			}
	};

		iconRenderer.setBackground(_nonEditableBackground);



		// create the header renderer for the dirty column
		DefaultTableCellRenderer iconHeaderRenderer = new DefaultTableCellRenderer()
		{
			// Column 0 of the header shows the dirty icon with the header value as its tooltip;
			// any other column index falls back to default text rendering.
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column)
			{
				if (column != 0)
				{
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}

				JLabel label = new JLabel();
				label.setHorizontalAlignment(JLabel.CENTER);
				label.setVerticalAlignment(JLabel.CENTER);
				label.setIcon(_dirtyIcon);
				label.setToolTipText((String) value);
				label.setText(null);
				label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return label;
			}
	};

		// create dirty column
		_dirtyTableColumn = new TableColumn(0,
				_dirtyIcon.getIconWidth() + ICON_BUFFER, iconRenderer,
				new DefaultCellEditor(new JTextField()));
		// The dirty column uses model index 0 and is as wide as the dirty icon plus ICON_BUFFER;
		// for example, a 16-pixel icon gives 18 pixels.
		_dirtyTableColumn.setHeaderRenderer(iconHeaderRenderer);
		_dirtyTableColumn.setIdentifier("Modified");

		// create the other columns
		int defaultTableColumnWidth = 75;


		// Slot columns take model indexes from 1 upward in slot order, leaving 0 for the dirty
		// column, so a class with 3 slots uses model columns 1 to 3.
		Iterator iter = mcClass.getSlots().iterator();
		int i = 1;
		while (iter.hasNext())
		{
			McSlot mcSlot = (McSlot) iter.next();

			String slotName = mcSlot.getName();
			String slotLabel = mcSlot.getResourceString();

			// create the column for the data list
			String columnId = _cellId + "@" + _mcClass.getName() + "@"
					+ slotName;
			// The stored width is read under cellId@class@slot, the same key the column's property
			// listener writes on resize. A non-integer stored value falls back to 75 with a debug
			// message.
			int columnWidth = defaultTableColumnWidth;

			try
			{
				String tableColumnWidthString = _configCoord.getConfParam(
						columnId, String.valueOf(columnWidth));
				columnWidth = Integer.parseInt(tableColumnWidthString);
			}
			catch (NumberFormatException e)
			{
				debugMessage("Width of dataClass slot "
						+ columnId
						+ " no integer. I will use the default width.",
						2);
			}

			// create the render for the current column
			TableCellRenderer slotRenderer;
			// List slots use a plain renderer. Other slots get a renderer from the knowledge base
			// cache by value type and either the enum type name or the representation type.
			if (mcSlot.getTypeStructure() == TypeStructure.List)
			{
				slotRenderer = new DefaultTableCellRenderer();
			}
			else
			{
				try
				{
					if (mcSlot.getValueType() == ValueType.Enumeration)
					{
						slotRenderer = McKbCache.getInstance().getMcSlotRenderer(
								_cellId, mcSlot.getValueType(), mcSlot
										.getEnumType().getName());

					}
					else
					{
						slotRenderer = McKbCache.getInstance().getMcSlotRenderer(
								_cellId, mcSlot.getValueType(), mcSlot
										.getReprType());
						// integer slots represented as dates use a plain renderer
						if(mcSlot.getValueType() == ValueType.Integer && mcSlot.getReprType().equals("date"))
						{
						    slotRenderer = new DefaultTableCellRenderer();
						}
					}
				}
				catch (CellNotRegisteredException e)
				{
					// If the cell is not registered, the column falls back to a plain renderer and
					// construction continues.
					System.out.println("CellNotRegisteredException");
					e.printStackTrace();
					slotRenderer = new DefaultTableCellRenderer();
				}
			}
			// Slots that isEditable rejects are shaded with the panel background.
			if (!isEditable(mcSlot))
			{
				((Component) slotRenderer)
						.setBackground(_nonEditableBackground);
			}
			TableColumn tableColumn = new TableColumn(i, columnWidth,
					slotRenderer, new DefaultCellEditor(new JTextField()));

			tableColumn.setIdentifier(slotName);
			_table.addColumn(tableColumn);

			SortHeaderRenderer headerRenderer = new SortHeaderRenderer(
					slotLabel, slotName, mcSlot.getIsKey(),
					_support.getSortResources());
			tableColumn.setHeaderRenderer(headerRenderer);
			// A tooltip with the raw slot name appears only when the label differs from it and the
			// cache enables tooltips.
			if (!slotLabel.equals(slotName)
					&& McKbCache.getInstance().kbToolTip())
			{
				headerRenderer.getHeader().setToolTipText(slotName);
			}

			// The header is registered with the sort manager under the same model index as its
			// column.
			_sortMgr.addSortableHeader(headerRenderer.getHeader(), i);
			// Width changes of this column are persisted under its column id.
			tableColumn.addPropertyChangeListener(new TableColumnPropertyChangeListener(
					columnId));

			i++;
		}

		// The first executor has no slot condition, and _sorting is still null because no sort has
		// happened yet.
		_queryExec = new McQueryExec(support, cellId, mcClass, null,
				_sorting, _querySize, -1);
		
        _strDataHandleMethod = _queryExec.getPropDataHandleMethod(); // gets the data_handle_method property of the conf file.
        _ndataHandleSleepInterval = _queryExec.getPropDataHandleSleepInterval(); // gets the data_handle_sleep_interval property of the conf file.
        if(_ndataHandleSleepInterval <=0)
        {
            _ndataHandleSleepInterval = 500; // fall back to the default for non-positive values
        }
        _ndataHandleChunkSize = _queryExec.getPropDataHandleChunkSize(); // gets the data_handle_chunk_size property of the conf file.
        if(_ndataHandleChunkSize <=0)
        {
            _ndataHandleChunkSize = 100; // fall back to the default for non-positive values
        }
        _ndataHandlePasteSleepInterval = _queryExec.getPropDataHandlePasteSleepInterval(); // gets the data_handle_paste_sleep_interval property of the conf file.
        if(_ndataHandlePasteSleepInterval <=0)
        {
            _ndataHandlePasteSleepInterval = 1000; // fall back to the default for non-positive values
        }
        
        _ndataHandlePasteChunkSize  = _queryExec.getPropDataHandlePasteChunkSize(); // gets the data_handle_paste_chunk_size property of the conf file.
        if(_ndataHandlePasteChunkSize <=0)
        {
            _ndataHandlePasteChunkSize = 25; // fall back to the default for non-positive values
        }
		
		_slotsCount = _queryExec.getSlotsCount();

		// finish creating the object for needed by the details
		_extDetails = new ExtendedDetails2("DataEditor", _mcClass);

		// keep informed of configuration events
		_globalConfigurationListener = new ConfigurationListener()
		{
			// Applies global settings: row numbering, query size for the live executor and the
			// date format. The refresh time is reformatted at once.
			public void newConfiguration(ConfigurationEvent e)
			{
				String state = (String) e.getNewConfig().get("numbering");
				_rowHeadersEnabled = new Boolean(state).booleanValue();
				_rowNumbersTable.setRowHeadersEnabled(_rowHeadersEnabled);
				if (_queryExec != null)
				{
					String szStr = (String) e.getNewConfig().get(
							"query_size");
					_queryExec.setQuerySize(Integer.parseInt(szStr));
				}
				_dateFormat = (DateFormat) e.getNewConfig()
						.get("date_format");
				_table.repaint();
				_lastRefreshField.setText(getDateTimeString(_timeMillis));
			}
		};
		GlobalConfigMediator.getInstance().addConfigurationListener(
				_globalConfigurationListener);

		// initialize auto refresh button
		String autoRefreshDflt = _configCoord.getConfParam("auto_refresh", "true");
		AUTOREFRESH_KEY = getDataListId() + "_autorefresh";
		String autoRefreshString = _configCoord.getConfParam(AUTOREFRESH_KEY,
				autoRefreshDflt);
		// this forces all the values to be in the cfg files
		_configCoord.setConfParam(AUTOREFRESH_KEY, autoRefreshString);
		
		_autoRefresh = Boolean.valueOf(autoRefreshString);

		// One-shot reply to the polling request fired right after. The reply comes back with this
		// consumer as its source, and the consumer removes itself after the first one. With auto
		// refresh on, the first refresh waits one full interval.
		_getRefreshIntervalConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource() == this)
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						_busCoord.removeConsumer(this, "GetPollingFrequency");
						CellResponseData respData = (CellResponseData) cbe
								.getData();
						_refreshSeconds = Integer.parseInt(respData
								.getI18NResponseStr());
						if (_autoRefresh)
						{
							if (_timerTask != null)
							{
								_timerTask.cancel();
							}
							scheduleRefresh(false);
						}
					}
				}
			}
	};
		_busCoord.addConsumer(_getRefreshIntervalConsumer,
				"GetPollingFrequency");
		_busCoord.fireDataRequest(_getRefreshIntervalConsumer,
				"GetPollingFrequency", _cellId);

		// Later interval changes come from the cell, identified by its identifier string; the new
		// schedule starts with an immediate refresh.
		_changedRefreshIntervalConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				if (cbe.getSource().equals(_cellId.getIdentifier()))
				{
					synchronized (DataListPane.this)
					{
						if (_destructUnderway)
						{
							return;
						}

						_refreshSeconds = Integer.parseInt((String) cbe
								.getData());
						if (_autoRefresh)
						{
							if (_timerTask != null)
							{
								_timerTask.cancel();
							}
							scheduleRefresh(true);
						}
					}
				}
			}
	};
		_busCoord.addConsumer(_changedRefreshIntervalConsumer,
				"ChangedPollingFrequency");

		// initialize the popup menu
		JPopupMenu tablePopupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(_refreshAction);
		tablePopupMenu.add(menuItem);
		tablePopupMenu.addSeparator();
		menuItem = new JMenuItem(_addAction);
		tablePopupMenu.add(menuItem);
		menuItem = new JMenuItem(_cloneAction);
		tablePopupMenu.add(menuItem);
		menuItem = new JMenuItem(_updateAction);
		tablePopupMenu.add(menuItem);
		menuItem = new JMenuItem(_deleteAction);
		tablePopupMenu.add(menuItem);
		tablePopupMenu.addSeparator();
		menuItem = new JMenuItem(_copyAction);
		tablePopupMenu.add(menuItem);
		menuItem = new JMenuItem(_pasteAction);
		tablePopupMenu.add(menuItem);

		setTablePopupMenu(tablePopupMenu);

		// Copy and paste availability depends on the shared clipboard, so both actions are
		// rechecked on each clipboard change.
		_clipboardListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				_copyAction.checkEnableStandard();
				_pasteAction.checkEnableStandard();
			}
	};
		_support.addClipboardListener(_clipboardListener);

		// Get the protocol version and pass it to the slot quick filter
		int protocolVersion = McCellCache.getInstance().getCellByName(
				_cellId.getIdentifier()).getProtocolVersion();
		// Applying a quick filter replaces the query. A pending edit is resolved first, by
		// clearing the selection when there is one and otherwise by asking to confirm. The old
		// executor is closed and the table emptied, then a new executor runs with the slot
		// condition and the current sort, and the pane stays busy until the first get.
		_slotQuickFilterControl = new SlotQuickFilter(new ISlotQuickFilter()
		{
			public void setSlotQuickFilter(String slotCondition, McClass mcClass)
			{
				if (_queryExec != null)
				{
					if (_selectedHandle != null)
					{
						clearSelection();
					}
					else
					{
						confirmManipulation();
					}

					_queryExec.close();
					_queryExec = null;
					_rowNumbersTable.setRowHeadersEnabled(_rowHeadersEnabled);
					_table.revalidate();
					_table.repaint();
					_extDetails.setMcObject(null);
				}

				_queryExec = new McQueryExec(_support, _cellId, mcClass, slotCondition,
						_sorting, _querySize, -1);

				_firstGetDone = true;
				setBusy(true, _retrievingMsg);
				_totalField.setText("");
				_lastRefreshField
						.setText(getDateTimeString(_timeMillis));
			}
		}, protocolVersion, _mcClass);

		_autoRefreshButton = new JToggleButton(_autoRefreshIcon);

		_autoRefreshButton.setPreferredSize(_slotQuickFilterControl.getPreferredSizeToggleButton());
		_autoRefreshButton.setMinimumSize(_slotQuickFilterControl.getPreferredSizeToggleButton());
		_autoRefreshButton.setMaximumSize(_slotQuickFilterControl.getPreferredSizeToggleButton());
        

		// Without auto refresh, the dirty column is appended at view index _slotsCount and moved
		// to the front; for example, with 6 slots it moves from 6 to 0.
		_autoRefreshButton.setSelected(_autoRefresh);
		_queryExec.setAutoRefresh(_autoRefresh);

		
		if (!_autoRefresh)
		{
			_table.addColumn(_dirtyTableColumn);
			_table.moveColumn(_slotsCount, 0);
		}

		// Toggling persists the choice and tells the executor. Switching on removes the dirty
		// column and, if an interval is known, restarts polling with an immediate refresh.
		// Switching off puts the column back in front and cancels the polling task under the
		// pane's lock.
		_autoRefreshItemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				_autoRefresh = e.getStateChange() == ItemEvent.SELECTED;
				_configCoord.setConfParam(AUTOREFRESH_KEY, String
						.valueOf(_autoRefresh));
				if (_queryExec != null)
				{
					_queryExec.setAutoRefresh(_autoRefresh);
				}

				if (_autoRefresh)
				{
					_table.removeColumn(_dirtyTableColumn);
					_autoRefreshButton
							.setToolTipText(_autoRefreshDisableTip);
					if (_refreshSeconds > 0)
					{
						scheduleRefresh(true);
					}
				}
				else
				{
					_table.addColumn(_dirtyTableColumn);
					_table.moveColumn(_slotsCount, 0);
					_autoRefreshButton.setToolTipText(_autoRefreshEnableTip);

					synchronized (DataListPane.this)
					{
						if (_timerTask != null)
						{
							_timerTask.cancel();
							_timerTask = null;
						}
					}
				}
			}
	};
		_autoRefreshButton.addItemListener(_autoRefreshItemListener);

		// The title shows the class's resource string and the tooltip shows its raw name, both
		// prefixed by the cell.
		_title = _cellId + ":[" + _mcClass.getResourceString() + "]";
		_titleTip = _cellId + ":[" + _mcClass.getName() + "]";
		InfoField classPath = new InfoField();
		classPath.setText(_mcClass.getPath());

		// layout status line
		setInsets(5, 5, 5, 0);
		// Grid layout: row 1 holds the auto-refresh toggle, last refresh time, status and filter;
		// row 2 the passive-cell warning; row 4 the table; row 5 the class path; row 6 the total.
		addAnchoredComponent(_autoRefreshButton, 1, 1, GridBagConstraints.WEST);
		addComponent(_lastRefreshField, 1, 2);
		addComponent(_statusField, 1, 3);


		setInsets(5, 0, 5, 5);
		addAnchoredComponent(_slotQuickFilterControl, 1, 4, GridBagConstraints.EAST);
		
		// A cell that is neither the primary connection nor active gets the warning icon and
		// message both here and in the details panel; the enable checks for add, update, delete
		// and paste refuse such a cell.
		if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
        {
		
			
		        final JLabel _lblPassiveMessage = new JLabel();
		        final JLabel _lblPassiveIcon = new JLabel();
		   
		        _lblPassiveMessage.setFont(_boldHeaderFont);
		        _lblPassiveMessage.setText(_cellPassiveMsg);
		    
		        _lblPassiveIcon.setIcon(_resCoord.getImageResource("WARNING.gif"));
		   
		        addComponent(_lblPassiveIcon, 2, 1);
		        addComponent(_lblPassiveMessage, 2, 2);
		        _extDetails.setLabelText(_resCoord.getImageResource("WARNING.gif"), _cellPassiveMsg);
        }
		

		
		setInsets(0, 0, 0, 0);
		addFilledComponent(_tableScrollPane, 4, 1, 4, 2,
				GridBagConstraints.BOTH);

		setInsets(0, 5, 0, 0);
		addComponent(classPath, 5, 1, 3, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL);

		setInsets(0, 0, 0, 5);

		addAnchoredComponent(_totalField, 6, 4, GridBagConstraints.EAST);

		// _firstGetDone is still true here, so the status shows the retrieving text until the
		// first get_done calls setBusy(false), which empties it.
		synchronized (_queryExec)
		{
			if (_firstGetDone)
			{
				_statusField.setText(_retrievingMsg);
			}
		}
	}

	// -- utility routines
	public String getDateTimeString(long timeMillis)
	{
		// Without a date format, the raw milliseconds are shown; for example, 0 becomes "0".
		if (_dateFormat == null)
		{
			return Long.toString(timeMillis);
		}
		else
		{
			return _dateFormat.format(new Date(timeMillis));
		}
	}

	public int[] getSelectedRows()
	{
		int[] selectedIndexes;
		// An empty table yields an empty array without asking JTable.
		if (_table.getRowCount() == 0)
		{
			selectedIndexes = new int[0];
		}
		else
		{
			selectedIndexes = _table.getSelectedRows();
		}
		return selectedIndexes;
	}

	/**
	 * Runs a refresh every _refreshSeconds seconds, starting at once when now is true and after
	 * one interval otherwise; for example, 30 seconds gives a 30000 ms period. A run is skipped
	 * while the pane is busy, and nothing is scheduled once close has started.
	 */
	private synchronized void scheduleRefresh(boolean now)
	{
		if (_destructUnderway)
		{
			return;
		}

		_timerTask = new TimerTask()
		{
			public void run()
			{
				if (!_busy)
				{
					refresh();
				}
			}
		};
		if (now)
		{
			_support.getRefreshTimer().schedule(_timerTask, new Date(),
					_refreshSeconds * 1000);
		}
		else
		{
			_support.getRefreshTimer().schedule(_timerTask,
					new Date(System.currentTimeMillis() + _refreshSeconds
							* 1000), _refreshSeconds * 1000);
		}
	}

	public CellIdentifier getCellId()
	{
		return _cellId;
	}

	public McClass getMcClass()
	{
		return _mcClass;
	}

	public String getDataListId()
	{
		return _dataListId;
	}

	public String getTitle()
	{
		return _title;
	}

	public String getTitleTip()
	{
		return _titleTip;
	}

	public ExtendedDetails2 getExtendedDetails()
	{
		return _extDetails;
	}

	/**
	 * Passes the frame now in use to the scroll pane.
	 */
	public void setDocked(boolean docked)
	{
		_docked = docked;
		_tableScrollPane.setFrame(getFrame());
	}

	public JFrame getFrame()
	{
		if (_docked)
		{
			return Framework.getInstance().getApplicationFrame();
		}
		else
		{
			return _support.getFrame(this);
		}
	}

	public boolean getDocked()
	{
		return _docked;
	}

	/**
	 * Resolves a pending edit before the selection moves: YES applies the add or update in the
	 * editor, and any other answer cancels it. An open add is checked before an open update.
	 */
	public void confirmManipulation()
	{
		if (_addUnderway)
		{
			int option = JOptionPane.showConfirmDialog(getFrame(), _addMsg,
					_addTitle, JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				_objectEditor.applyAdd(false);
			}
			else
			{
				_objectEditor.applyCancel();
			}
		}
		else if (_updateUnderway)
		{
			int option = JOptionPane.showConfirmDialog(getFrame(), _updateMsg,
					_updateTitle, JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				_objectEditor.applyUpdate();
			}
			else
			{
				_objectEditor.applyCancel();
			}
		}
	}

	public void transferFocusToList()
	{
		_table.grabFocus();
	}

	public RefreshAction getRefreshAction()
	{
		return _refreshAction;
	}

	public AddAction getAddAction()
	{
		return _addAction;
	}

	public CloneAction getCloneAction()
	{
		return _cloneAction;
	}

	public UpdateAction getUpdateAction()
	{
		return _updateAction;
	}

	public DeleteAction getDeleteAction()
	{
		return _deleteAction;
	}

	public CopyAction getCopyAction()
	{
		return _copyAction;
	}

	public PasteAction getPasteAction()
	{
		return _pasteAction;
	}

	public PrintAction getPrintAction()
	{
		return _printAction;
	}

	public ExportAction getExportAction()
	{
		return _exportAction;
	}

	public UsageReportAction getUsageReportAction()
	{
		return _usageReportAction;
	}

	/**
	 * Replaces the right-click menu. The old listener is removed from the table and the scroll
	 * pane, and an old menu still showing for them is hidden. Passing null leaves no menu, which
	 * close relies on.
	 */
	public void setTablePopupMenu(JPopupMenu tablePopupMenu)
	{
		if (_tablePopupListener != null)
		{
			_table.removeMouseListener(_tablePopupListener);
			_tableScrollPane.removeMouseListener(_tablePopupListener);
			_tablePopupListener = null;
		}

		if (_tablePopupMenu != null)
		{
			if (_tablePopupMenu.getInvoker() == _tableScrollPane
					|| _tablePopupMenu.getInvoker() == _table)
			{
				_tablePopupMenu.setVisible(false);
			}
		}

		_tablePopupMenu = tablePopupMenu;
		if (tablePopupMenu == null)
		{
			return;
		}

		_tablePopupListener = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// A right-click on a row that is part of the selection keeps the whole selection,
				// so the actions apply to all of it; any other row becomes the only selection. A
				// click below the rows (row -1) keeps the selection as it is.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
				{
					Point p = e.getPoint();
					int row = _table.rowAtPoint(p);
					// keep the selection if the clicked row is already
					// selected, otherwise select only the clicked row
					if (row != -1)
					{
						boolean keepSelection = false;
						int[] selectedRows = _table.getSelectedRows();
						for (int i = 0; i < selectedRows.length; i++)
						{
							if (selectedRows[i] == row)
							{
								keepSelection = true;
								break;
							}
						}
						if (!keepSelection)
						{
							_table.getSelectionModel()
									.setSelectionInterval(row, row);
						}
					}
					_tablePopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};

		_table.addMouseListener(_tablePopupListener);
		_tableScrollPane.addMouseListener(_tablePopupListener);
	}

	// implementation of ISortableTable
	/**
	 * Return this table's debugger.
	 * 
	 * @return a debugger
	 */
	public BeanDebugger getSortDebugger()
	{
		return _sortDebugger;
	}

	/**
	 * Return this table's configurer.
	 * 
	 * @return a config coordinator
	 */
	public BeanConfigurer getSortConfigurer()
	{
		return _sortConfigurer;
	}

	/**
	 * Return the actually sorted table.
	 * 
	 * @return table being sorted
	 */
	public JTable getTable()
	{
		return _table;
	}

	/**
	 * Fired when a sort event occurs.
	 * 
	 * @param sortEvent
	 *            the sort event to react to
	 */
	public void fireSortEvent(SortEvent sortEvent)
	{
		// The sort order is flattened into name and direction pairs; for example, sorting by a
		// descending and then b ascending gives [a, DESC, b, ASC].
		Vector sorting = new Vector(6);

		Iterator iter = sortEvent.getSortOrder();
		while (iter.hasNext())
		{
			String slotName = (String) iter.next();
			sorting.add(slotName);

			int direction = sortEvent.getSortDirection(slotName);
			if (direction == SortEvent.ASCENDING)
			{
				sorting.add("ASC");
				debugMessage(_dataListId + " ASCENDING_SORT detected : "
						+ slotName);
			}
			else
			// descending
			{
				sorting.add("DESC");
				debugMessage(_dataListId + " DESCENDING_SORT detected : "
						+ slotName);
			}
		}
		_sorting = sorting;
		// Without a live query the order is only remembered, for the next executor such as one
		// made by the quick filter.
		if (_queryExec == null)
		{
			return;
		}

		setBusy(true, _sortingMsg);

		// The selection is cleared and the first-get flag is reset, so the sorted rows start fresh
		// and the first get_done selects row 0.
		clearSelection();

		_firstGetDone = true;
		_queryExec.sort(sorting);
		_tableScrollPane.setAtFirst(); // table starts at beginning and emits
		// a get consumer
		_table.revalidate();
		_table.repaint();
	}

	// -- worker methods
	private void clearSelection()
	{
		// Nothing is done when no row is selected. Otherwise the pending debounce task is
		// cancelled so it cannot push stale details, and both the table and the executor
		// selections are emptied.
		if (_table.getSelectedRowCount() == 0)
		{
			return;
		}

		if (_selectionTask != null)
		{
			_selectionTask.cancel();
			_selectionTask = null;
		}
		_table.getSelectionModel().clearSelection();
		_queryExec.clearSelection();
	}

	/**
	 * Write access depends on the cell's protocol version. Below 7 only the ACL counts. From 7 to
	 * 9, access is refused when the cell publishes and the class is publishable. From 10, objects
	 * that are not direct feed are refused, and so are direct-feed objects of a publishable class
	 * on a publishing cell unless the cell enables direct feed. For example, version 8 with
	 * publishing on and a publishable class gives false without asking the ACL.
	 */
	private boolean hasWriteAccessAndPublish(IMcObject selectedObj)
	{
		IMcCell mcCell = McCellCache.getInstance().getCellByName(_cellName);

		if (mcCell.getProtocolVersion() < 7)
		{
			return AclCache.getInstance().hasWriteAccess(_cellName, _aclName);
		}
		else if  (7 <= mcCell.getProtocolVersion() && mcCell.getProtocolVersion() <= 9)
		{
			if (mcCell.isPublishEnabled() && _mcClass.isPublishable())
			{
				return false;
			}
			else
			{
				return AclCache.getInstance().hasWriteAccess(_cellName, _aclName);
			}
		}
		else
		{
			if (isDirectFeed(selectedObj))
			{
				if (mcCell.isPublishEnabled() && _mcClass.isPublishable()
						&& !mcCell.isDirectFeedEnabled())
				{
					return false;
				}
				else
				{
					return AclCache.getInstance().hasWriteAccess(_cellName,
							_aclName);
				}
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * An object counts as direct feed unless its publish_env_id slot is non-null and non-empty; a
	 * null object also counts as direct feed.
	 */
	private boolean isDirectFeed(IMcObject selectedObj)
	{
		boolean isDirectFeed = true;
		if (selectedObj != null)
		{
			if (selectedObj.getSlotValueByName("publish_env_id") != null
					&& !selectedObj.getSlotValueByName("publish_env_id").equals(
							""))
			{
				isDirectFeed = false;
			}
			else
			{
				isDirectFeed = true;
			}
		}
		return isDirectFeed;
	}

	/**
	 * Delete needs all of the following: not busy, a primary or active cell, a live query, a
	 * loaded lead object, write access, no open edit, a class outside the disabled list, and a
	 * lead handle.
	 */
	public boolean enableDelete()
	{
		if (_busy)
		{
			return false;
		}

		if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
		{
			return false;
		}
		
		if (_queryExec == null)
		{
			return false;
		}
		if (_selectedObject == null)
		{
			return false;
		}

		if (!hasWriteAccessAndPublish(_selectedObject))
		{
			return false;
		}

		if (_updateUnderway || _addUnderway)
		{
			return false;
		}
		if (_mcClass.getName() != null)
		{
			if (_diabledMcClassList.contains(_mcClass.getName()))
			{
				return false;
			}
		}
		boolean enabled =  isSelectedAtLeastOneNotDeleted();
		return enabled;
	}

	/**
	 * Update runs the same checks as delete except the final lead-handle test.
	 */
	public boolean enableUpdate()
	{
		if (_busy)
		{
			return false;
		}

		if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
		{
			return false;
		}
		if (_queryExec == null)
		{
			return false;
		}

		if (_selectedObject == null)
		{
			return false;
		}

		if (!hasWriteAccessAndPublish(_selectedObject))
		{
			return false;
		}

		if (_updateUnderway || _addUnderway)
		{
			return false;
		}

		if (_mcClass.getName() != null)
		{
			if (_diabledMcClassList.contains(_mcClass.getName()))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Add checks the ACL for the class itself, since there is no selected object to test, and
	 * needs a query whose id is not -1.
	 */
	public boolean enableAdd()
	{
		if (_busy)
		{
			return false;
		}

		if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
		{
			return false;
		}
		
		if (_queryExec == null || _queryExec.getQueryId() == -1)
		{
			return false;
		}

		if (!AclCache.getInstance().hasWriteAccess(_cellName, _aclName))
		{
			return false;
		}

		if (_addUnderway || _updateUnderway)
		{
			return false;
		}

		if (_mcClass.getName() != null)
		{
			if (_diabledMcClassList.contains(_mcClass.getName()))
			{
				return false;
			}
		}

		return true;
	}
	
	/**
     * Checks whether the class is neither the SMO class itself nor one of its
     * sub classes.
     * @return boolean blEnable
     */
    private boolean checkSMDataAccess()
    {
        boolean blEnable = true;
        if (_mcClass.getName() != null
                && _mcClass.getName().equals(Constants.SMO_CLASS))
        {
            return false;
        }

        List<McClass> lstSuperClasses = _mcClass.getAllSuperClasses();

        if (lstSuperClasses == null || lstSuperClasses.iterator() == null)
        {
            blEnable = false;
            return blEnable;
        }
        Iterator<McClass> itrSuperClasses = lstSuperClasses.iterator();
        McClass mcTemp = null;
        while(itrSuperClasses.hasNext())
        {
            mcTemp = itrSuperClasses.next();
            if(mcTemp.getName() != null && mcTemp.getName().equals(Constants.SMO_CLASS))
            {
                blEnable = false;
                break;
            }
        }
        return blEnable;
    }

	/**
	 * Copy needs the support to allow copying and a lead handle; write access and cell state are
	 * not checked.
	 */
	public boolean enabledCopy()
	{
		if (_busy)
		{
			return false;
		}

		if (_queryExec == null)
		{
			return false;
		}

		if (!_support.enabledCopy())
		{
			return false;
		}

		return isSelectedAtLeastOneNotDeleted();
	}

	/**
	 * Clone adds an ACL check to the copy checks but does not look at cell state or the disabled
	 * class list.
	 */
	public boolean enabledClone()
	{
		if (_busy)
		{
			return false;
		}

		if (_queryExec == null)
		{
			return false;
		}

		if (!AclCache.getInstance().hasWriteAccess(_cellName, _aclName))
		{
			return false;
		}

		if (!_support.enabledCopy())
		{
			return false;
		}

		return isSelectedAtLeastOneNotDeleted();
	}

	/**
	 * Paste needs a primary or active cell, a query whose id is not -1, write access, and the
	 * support's consent.
	 */
	public boolean enabledPaste()
	{
		if (_busy)
		{
			return false;
		}
		
		if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
        {
			return false;
        }

		if (_queryExec == null || _queryExec.getQueryId() == -1)
		{
			return false;
		}

		if (!AclCache.getInstance().hasWriteAccess(_cellName, _aclName))
		{
			return false;
		}

		if (!_support.enabledPaste())
		{
			return false;
		}

		return true;
	}

	/**
	 * Refresh needs only a query with an id other than -1 and an idle pane.
	 */
	public boolean enableRefresh()
	{
		if (_busy)
		{
			return false;
		}

		if (_queryExec == null || _queryExec.getQueryId() == -1)
		{
			return false;
		}

		return true;
	}

	/**
	 * Copy runs in two phases. _support.copy decides on the calling thread whether to copy, and
	 * null stops here. Then a worker thread puts one text line per selected object on the system
	 * clipboard, stores the objects for paste, and refreshes; the busy state ends when that
	 * refresh completes.
	 */
	public void copy()
	{
		final Object copyObject = _support.copy(_mcClass);
		if (copyObject == null)
		{
			return;
		}

		setBusy(true, _copyingMsg);
		Runnable service = new Runnable()
		{
			public void run()
			{
				List selectedObjects = _queryExec.getSelectedObjects();

				StringBuffer sb = new StringBuffer(1024);
				Iterator iter = selectedObjects.iterator();
				while (iter.hasNext())
				{
					McObject mcObject = (McObject) iter.next();
					sb.append(mcObject.toBarocString());
					sb.append("\n");
				}
				StringSelection sel = new StringSelection(sb.toString());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
						sel, sel);

				 _support.setClipBoardObjects(copyObject, selectedObjects);

				refresh();
			}
	};
		new Thread(service).start();
	}

	/**
	 * Pastes on a worker thread into this list's class and then into each of its child classes,
	 * matching clipboard objects class by class, and finishes with a refresh.
	 */
	public void paste()
	{
		setBusy(true, _pastingMsg);
		Runnable service = new Runnable()
		{
			public void run()
			{
				McClass copyClass = _support.getClipboardClass();
				paste(copyClass, _mcClass);

				Iterator iter = _mcClass.getAllChildClasses().iterator();
				while (iter.hasNext())
				{
					paste(copyClass, (McClass) iter.next());
				}
				debugMessage(_dataListId + ": paste done. Will refresh.");
				refresh();
			}
	};
		new Thread(service).start();
	}

	/**
	 * Adds each clipboard object of toClass to the cell, copying only the slots returned by
	 * pastableSlots. When the source class has a different name, its descendant with the target's
	 * name is used; if there is none, nothing is pasted.
	 */
	public void paste(McClass originClass, McClass toClass)
	{
		McClass fromClass = originClass;
		if (!fromClass.getName().equals(toClass.getName()))
		{
			fromClass = fromClass.getDescendantClassByName(toClass
					.getName());
		}
		if (fromClass == null)
		{
			return;
		}

		List pastableSlots = DataListPane.pastableSlots(
				fromClass, toClass);
		String info = _dataListId + ": paste to " + toClass.getName() + " : found ";
		debugMessage(info + pastableSlots.size() + " pastable Slots");

		List mcObjects = _support.getClipboardObjects(toClass.getName());
		debugMessage(info + mcObjects.size() + " pastable Objects");

		int slotCount = pastableSlots.size();

		Iterator iter = mcObjects.iterator();
		int nHandledObjects = 0;
		boolean bNewDataHandleMethod = false;
		// Throttling is on only for the text true, in any letter case and ignoring surrounding
		// spaces.
		if(null!= _strDataHandleMethod && _strDataHandleMethod.trim().length() > 0 && _strDataHandleMethod.trim().equalsIgnoreCase("true"))
		{
		    bNewDataHandleMethod = true;
		}

		while (iter.hasNext())
		{
			IMcObject mcObject = (IMcObject) iter.next();
			McSlot[] slots = new McSlot[slotCount];
			String values[] = new String[slotCount];
			Iterator iter2 = pastableSlots.iterator();
			int i = 0;
			while (iter2.hasNext())
			{
				String slotName = (String) iter2.next();
				slots[i] = mcObject.getMcClass().getSlotByName(slotName);

				// workaround for the output expressions of
				// BMC_SIM_MATCH_TABLE instances: unescape backslashes

				McClass mcClassName = mcObject.getMcClass();
				String className = mcClassName.getName();
				// For the match-table class named here, output_expressions is sent with its
				// escapes reduced: a doubled backslash before a quote becomes a single one, then
				// every remaining pair of backslashes becomes one.
				if (className.equals("BMC_SIM_MATCH_TABLE")
						&& slotName.equals("output_expressions"))
				{
					String slotValue = mcObject.getSlotValueByName(slotName);
					slotValue = slotValue.replaceAll("\\\\\\\\\"", "\\\\\"");
					slotValue = slotValue.replaceAll("\\\\\\\\", "\\\\");
					values[i] = slotValue;
				}
				else
				{
					values[i] = mcObject.getSlotValueByName(slotName);
				}
				i++;
			}
			
			// with the new data handle method, pause after each chunk of adds
			
			nHandledObjects++;
			
			// Each add is sent on its own with the shared add consumer, which only reports
			// failures.
			_support.getMcObjectInterface().mcAddExec(true, getAddConsumer(), _cellId, toClass, slots, values);
			
			// With throttling on, the thread sleeps after each full chunk. For example, a chunk
			// size of 25 and 1000 ms on 60 objects pauses after the 25th and 50th adds but not
			// after the 60th. The counter resets even when the sleep is interrupted.
			if(bNewDataHandleMethod == true && nHandledObjects == _ndataHandlePasteChunkSize)
			{
			    try
			    {
			        Thread.sleep(_ndataHandlePasteSleepInterval);
			        nHandledObjects = 0;
			    }
			    catch(Exception e)
			    {
			        debugMessage(e.getMessage(),3);
			        nHandledObjects = 0;
			    }
			}
			
		}
	}

	/**
	 * A slot is pastable when the target class has a slot of the same name that is parsed or a
	 * key, counts as an import slot in the knowledge base, has the same value type and, for
	 * enumerations, the same enum type name. Names are returned in source slot order.
	 */
	public static ArrayList pastableSlots(McClass fromClass, McClass toClass)
	{
		ArrayList pastableSlots = new ArrayList(24);
		McKbCache kbCache = McKbCache.getInstance();
		// only allow matches based on names of slots
		Iterator iter = fromClass.getSlots().iterator();
		while (iter.hasNext())
		{
			McSlot fromSlot = (McSlot) iter.next();
			McSlot toSlot = toClass.getSlotByName(fromSlot.getName());
			if (toSlot == null)
			{
				continue;
			}

			if (!toSlot.getIsParsed() && !toSlot.getIsKey())
			{
				continue;
			}

			if (!kbCache.getIsImportSlot(toSlot))
			{
				continue;
			}

			if (fromSlot.getValueType() != toSlot.getValueType())
			{
				continue;
			}

			if (fromSlot.getValueType() == ValueType.Enumeration)
			{
				if (!fromSlot.getEnumType().getName().equals(
						toSlot.getEnumType().getName()))
				{
					continue;
				}
			}

			pastableSlots.add(fromSlot.getName());
		}

		return pastableSlots;
	}

	/**
	 * Only slots that are parsed, not read-only and not a key are editable; the constructor shades
	 * all other slot columns.
	 */
	public boolean isEditable(McSlot mcSlot)
	{
		if (!mcSlot.getIsParsed())
		{
			return false;
		}
		if (mcSlot.getIsReadOnly())
		{
			return false;
		}
		if (mcSlot.getIsKey())
		{
			return false;
		}
		return true;
	}

	/**
	 * Refresh is asynchronous. The status text is set here, and any busy state set by the caller
	 * ends when refresh_done or get_done comes back. With no query, nothing happens.
	 */
	public void refresh()
	{
		if (_queryExec == null)
		{
			return;
		}
		_statusField.setText(_refreshingMsg);
		_queryExec.refresh();
	}

	/**
	 * Opens the editor for a new object, showing details when docked. The editor is created on
	 * first use and reused afterwards, and the selection is cleared before the add starts.
	 */
	public void add()
	{
		_strHelpId = "Class_New_Provider";
		
        if (getDocked())
		{
			_support.showDetails(true);
		}

		if (_objectEditor == null)
		{
			_objectEditor = new McObjectEditor(_support, this,
					_extDetails.getTabbedPane(), _cellId, _mcClass,_strHelpId);
		}

		clearSelection();

		_objectEditor.initAdd();
	}

	/**
	 * Clone opens the editor prefilled from _selectedObject, the full lead object delivered by
	 * getObject_done.
	 */
	public void addCopy()
	{
		_strHelpId = "Class_New_Provider";

		if (getDocked())
		{
			_support.showDetails(true);
		}

		if (_objectEditor == null)
		{
			_objectEditor = new McObjectEditor(_support, this,
					_extDetails.getTabbedPane(), _cellId, _mcClass,_strHelpId);
		}

		// tell the UI to flash
		_table.getSelectionModel().setSelectionInterval(
				_queryExec.getSelectedIndex(), _queryExec.getSelectedIndex());
		_objectEditor.initAdd(_selectedObject);
	}

	/**
	 * Opens the editor on the full lead object after reselecting the lead row.
	 */
	public void update()
	{
		_strHelpId = "Class_Edit_Provider";

		if (getDocked())
		{
			_support.showDetails(true);
		}

		if (_objectEditor == null)
		{
			_objectEditor = new McObjectEditor(_support, this,
					_extDetails.getTabbedPane(), _cellId, _mcClass,_strHelpId);
		}

		// tell the UI to flash
		_table.getSelectionModel().setSelectionInterval(
				_queryExec.getSelectedIndex(), _queryExec.getSelectedIndex());
		_objectEditor.initUpdate(_selectedObject);
	}

	/**
	 * The flag setters recheck the add, clone, update and delete actions of this pane and of the
	 * support, because their enable checks read these flags.
	 */
	public void setUpdateUnderway(boolean flag)
	{
		_updateUnderway = flag;
		_updateAction.checkEnableStandard();
		_addAction.checkEnableStandard();
		_cloneAction.checkEnableStandard();
		_deleteAction.checkEnableStandard();
		_support.getUpdateAction().checkEnableStandard();
		_support.getAddAction().checkEnableStandard();
		_support.getCloneAction().checkEnableStandard();
		_support.getDeleteAction().checkEnableStandard();
	}

	/**
	 * Watch index -1 stops the executor from watching any row.
	 */
	public void closeUpdateObjectEditor()
	{
		_watchHandle = null;
		_queryExec.setWatchIndex(-1);
		setUpdateUnderway(false);
	}

	/**
	 * Runs on a worker thread because getDirtyStatusSync is a synchronous call, and it passes the
	 * watch index 1-based. An unknown status or a closing pane aborts silently. OK sends the
	 * update, deleted asks whether to re-add, and anything else asks whether to overwrite,
	 * reloading the editor from _selectedObject first.
	 */
	public void execUpdate()
	{
		Runnable service = new Runnable()
		{
			public void run()
			{
				int objectDirtyStatus = _queryExec
						.getDirtyStatusSync(_queryExec.getSelectedIndex() + 1);
				if (_destructUnderway
						|| objectDirtyStatus == McQueryExec.ObjectStatus_Unknown)
				{
					return;
				}

				if (objectDirtyStatus == McQueryExec.ObjectStatus_Ok)
				{
					_objectEditor.execUpdate();
				}
				else
				{
					// handle dirty case
					if (objectDirtyStatus == McQueryExec.ObjectStatus_Deleted)
					{
						// re-send the add for updateObjectEditor
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								int option = JOptionPane.showConfirmDialog(
										getFrame(), _reAddMsg, _reAddTitle,
										JOptionPane.YES_NO_OPTION);
								if (option == JOptionPane.YES_OPTION)
								{
									_objectEditor.execAdd(false);
								}
								else
								{
									_objectEditor.execCancel();
								}
							}
						});
					}
					else
					{
						// refresh and show new values in updateObjectEditor
						// plus highlight those changed per user
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								int option = JOptionPane.showConfirmDialog(
										getFrame(), _overwriteMsg,
										_overwriteTitle, JOptionPane.YES_NO_OPTION);
								if (option != JOptionPane.YES_OPTION)
								{
									_objectEditor.execCancel();
								}
								else
								{
									_objectEditor
											.setMcObject(_selectedObject);
									_objectEditor.execUpdate();
								}
							}
						});
					}
				}
			}
	};
		(new Thread(service)).start();
	}

	/**
	 * Starts watching the lead row, 1-based, so that dirty events for it reach the dirty consumer;
	 * for example, lead row 0 gives watch index 1.
	 */
	public void openUpdateObjectEditor()
	{
		_watchHandle = _selectedObject.getHandle();
		_queryExec.setWatchIndex(_queryExec.getSelectedIndex() + 1);
		setUpdateUnderway(true);
	}

	public void setAddUnderway(boolean flag)
	{
		_addUnderway = flag;
		_updateAction.checkEnableStandard();
		_addAction.checkEnableStandard();
		_cloneAction.checkEnableStandard();
		_deleteAction.checkEnableStandard();
		_support.getUpdateAction().checkEnableStandard();
		_support.getAddAction().checkEnableStandard();
		_support.getCloneAction().checkEnableStandard();
		_support.getDeleteAction().checkEnableStandard();
	}

	public void closeAddObjectEditor()
	{
		setAddUnderway(false);
	}

	public void openAddObjectEditor()
	{
		setAddUnderway(true);
	}

	/**
	 * The pane turns busy before the dialog opens, so the other actions stay disabled while it
	 * waits; NO or closing the dialog undoes that.
	 */
	public void delete()
	{
		setBusy(true);
		int option = JOptionPane.showConfirmDialog(getFrame(), _deleteMsg,
				_deleteTitle, JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION)
		{
			setBusy(false);
			return;
		}

		setBusy(true, _deletingMsg);
		Runnable service = new Runnable()
		{
			public void run()
			{
				// Statuses, indexes and handles are parallel lists walked in step. Rows already
				// deleted on the cell are skipped, and all the others go out in one delete
				// request.
				List selectedStatuses = _queryExec.getSelectedStatuses();
				List selectedIndexes = _queryExec.getSelectedIndexes();
				List selectedHandles = _queryExec.getSelectedHandles();
				ArrayList handles = new ArrayList();
				Iterator iterIndexes = selectedIndexes.iterator();
				Iterator iterStatuses = selectedStatuses.iterator();
				Iterator iterHandles = selectedHandles.iterator();
				while (iterIndexes.hasNext())
				{
					int index = -1;
					Integer indexInteger = (Integer) iterIndexes.next();
					if (indexInteger != null)
					{
						index = indexInteger.intValue();
					}

					// A missing status counts as unknown, so that row is still deleted.
					int status = McQueryExec.ObjectStatus_Unknown;
					Integer statusInteger = (Integer) iterStatuses.next();
					if (statusInteger != null)
					{
						status = statusInteger.intValue();
					}

					String handle = (String) iterHandles.next();
					if (status == McQueryExec.ObjectStatus_Deleted)
					{
						debugMessage(_dataListId + ": Data instance at row " + index
								+ " was already deleted.");
						continue;
					}
					handles.add(handle);
				}

				_support.getMcObjectInterface().mcDeleteExec(
						getDeleteConsumer(), _cellId, _mcClass, handles);
				debugMessage(_dataListId + ": delete done. Will refresh.");
				refresh();
				_extDetails.setMcObject(null);
			}
	};
		(new Thread(service)).start();
	}

	private void setBusy(boolean busy)
	{
		setBusy(busy, null);
	}

	/**
	 * The status text changes on every call, but the cursor, controls and action states change
	 * only when the busy value actually flips; for example, two setBusy(true) calls in a row only
	 * swap the message.
	 */
	private void setBusy(boolean busy, String statusMsg)
	{
		if (busy)
		{
			if (statusMsg != null)
			{
				_statusField.setText(statusMsg);
			}
		}
		else
		{
			if (statusMsg != null)
			{
				_statusField.setText(statusMsg);
			}
			else
			{
				_statusField.setText("");
			}
		}

		if (_busy == busy)
		{
			return;
		}

		_busy = busy;

		if (busy)
		{
			setCursor(_busyCursor);
		}
		else
		{
			setCursor(Cursor.getDefaultCursor());
		}
		_table.setEnabled(!busy);
		_tableScrollPane.setEnabled(!busy);
		_sortMgr.setSortingEnabled(!busy);
		_autoRefreshButton.setEnabled(!busy);
		_slotQuickFilterControl.setEnabled(!busy);

		_refreshAction.checkEnableStandard();
		_updateAction.checkEnableStandard();
		_addAction.checkEnableStandard();
		_cloneAction.checkEnableStandard();
		_deleteAction.checkEnableStandard();
		_copyAction.checkEnableStandard();
		_pasteAction.checkEnableStandard();
		_printAction.checkEnableStandard();
		_exportAction.checkEnableStandard();


		_support.getRefreshAction().checkEnableStandard();
		_support.getUpdateAction().checkEnableStandard();
		_support.getAddAction().checkEnableStandard();
		_support.getCloneAction().checkEnableStandard();
		_support.getDeleteAction().checkEnableStandard();
		_support.getCopyAction().checkEnableStandard();
		_support.getPasteAction().checkEnableStandard();
		_support.getPrintAction().checkEnableStandard();
		_support.getExportAction().checkEnableStandard();
	}

	/**
	 * The selected objects are captured before the refresh so that the printout matches what was
	 * selected; printing happens on the worker thread.
	 */
	public void print()
	{
		setBusy(true, _printingMsg);
		Runnable service = new Runnable()
		{
			public void run()
			{
				List selectedObjects = _queryExec.getSelectedObjects();
				refresh();
				DetailsPrintJob printJob = new DetailsPrintJob(_printJobname, _support
						.getPageFormat());
				printJob.print(selectedObjects);
			}
	};
		(new Thread(service)).start();
	}

	public boolean enabledPrint()
	{
		if (_busy)
		{
			return false;
		}

		if (_queryExec == null)
		{
			return false;
		}

		return isSelectedAtLeastOneNotDeleted();
	}

	public void export()
	{
		_support.getExport().showExportDialog(this);
	}

	/**
	 * The busy state set here ends through the refresh started by doneExport.
	 */
	public void willExport()
	{
		setBusy(true, _exportingMsg);
	}

	public void doneExport()
	{
		refresh();
	}

	public List getSelectedObjects()
	{
		return _queryExec.getSelectedObjects();
	}

	public boolean enabledExport()
	{
		if (_busy)
		{
			return false;
		}

		if (_queryExec == null)
		{
			return false;
		}

		return isSelectedAtLeastOneNotDeleted();
	}

	/**
	 * Returns true whenever a lead handle exists; get_done clears _selectedHandle when the lead
	 * row is marked deleted.
	 */
	private boolean isSelectedAtLeastOneNotDeleted()
	{

		if (_selectedHandle == null)
		{
			return false;
		}

		return true;
	}

	public static void setAutoRefreshResources(ImageIcon autoRefreshIcon,
			String enableTip, String disableTip)
	{
		_autoRefreshIcon = autoRefreshIcon;
		_autoRefreshEnableTip = enableTip;
		_autoRefreshDisableTip = disableTip;
	}

	public static void setDirtyIcon(ImageIcon dirtyIcon)
	{
		_dirtyIcon = dirtyIcon;
	}

	public static void setRefreshResources(ImageIcon refreshIcon, String refreshLabel)
	{
		_refreshIcon = refreshIcon;
		_refreshLabel = refreshLabel;
	}

	public static void setAddResources(ImageIcon addIcon, String addLabel)
	{
		_addIcon = addIcon;
		_addLabel = addLabel;
	}

	public static void setCloneResources(ImageIcon cloneIcon, String cloneLabel)
	{
		_cloneIcon = cloneIcon;
		_cloneLabel = cloneLabel;
	}

	public static void setUpdateResources(ImageIcon updateIcon, String updateLabel)
	{
		_updateIcon = updateIcon;
		_updateLabel = updateLabel;
	}

	public static void setDeleteResources(ImageIcon deleteIcon, String deleteLabel)
	{
		_deleteIcon = deleteIcon;
		_deleteLabel = deleteLabel;
	}

	/**
	 * The status setters append "..." to the text, so Retrieving becomes Retrieving...; the adding
	 * and updating texts get a trailing space instead.
	 */
	public static void setRetrievingMsg(String retrievingMsg)
	{
		_retrievingMsg = retrievingMsg + "...";
	}

	public static void setSelectErrorMsg(String selectErrorMsg)
	{
		_selectErrorMsg = selectErrorMsg;
	}

	public static void setRefreshingMsg(String refreshingMsg)
	{
		_refreshingMsg = refreshingMsg + "...";
	}

	public static void setSortingMsg(String sortingMsg)
	{
		_sortingMsg = sortingMsg + "...";
	}

	public static void setAddingMsg(String addingMsg)
	{
		_addingMsg = addingMsg + " ";
	}

	public static void setDeletingMsg(String deletingMsg)
	{
		_deletingMsg = deletingMsg + "...";
	}

	public static void setUpdatingMsg(String updatingMsg)
	{
		_updatingMsg = updatingMsg + " ";
	}

	public static void setCopyingMsg(String copyingMsg)
	{
		_copyingMsg = copyingMsg + "...";
	}

	public static void setPastingMsg(String pastingMsg)
	{
		_pastingMsg = pastingMsg + "...";
	}

	public static void setPrintingMsg(String printingMsg)
	{
		_printingMsg = printingMsg + "...";
	}

	public static void setExportingMsg(String exportingMsg)
	{
		_exportingMsg = exportingMsg + "...";
	}

	public static void setReAddMsg(String reAddTitle, String reAddMsg)
	{
		_reAddTitle = reAddTitle;
		_reAddMsg = reAddMsg;
	}

	public static void setOverwriteMsg(String overwriteTitle, String overwriteMsg,
			String refreshMsg)
	{
		_overwriteTitle = overwriteTitle;
		_overwriteMsg = overwriteMsg;
		_refreshMsg = refreshMsg;
	}

	public static void setAddMsg(String addTitle, String addMsg)
	{
		_addTitle = addTitle;
		_addMsg = addMsg;
	}

	public static void setUpdateMsg(String updateTitle, String updateMsg)
	{
		_updateTitle = updateTitle;
		_updateMsg = updateMsg;
	}

	public static void setDeleteMsg(String deleteTitle, String deleteMsg)
	{
		_deleteTitle = deleteTitle;
		_deleteMsg = deleteMsg;
	}

	public static void setDirtyStatuses(String dirtyStatus, String modified,
			String outOfOrder, String notMatching, String deleted)
	{
		_dirtyStatus = dirtyStatus;
		_modifiedDirtyStatus = modified;
		_outOfOrderDirtyStatus = outOfOrder;
		_notMatchingDirtyStatus = notMatching;
		_deletedDirtyStatus = deleted;
	}

	/**
	 * Teardown order matters. _destructUnderway is set first under the pane's lock, so queued
	 * runnables, timer tasks and bus replies stop. Then the timers and the executor stop, the bus
	 * consumers and listeners are removed, and finally the components and actions are destroyed.
	 * The pane cannot be used afterwards, since _table, _mcClass and the coordinators are null.
	 */
	public synchronized void close()
	{
		_destructUnderway = true;
		debugMessage(_dataListId + ": close dataListPane.");

		if (_timerTask != null)
		{
			_timerTask.cancel();
			_timerTask = null;
		}

		_support.destructTimerTask();

		if (_queryExec != null)
		{
			_queryExec.close();
			_queryExec = null;
		}


		_busCoord.removeConsumer(_selectConsumer, "select_done");
		_selectConsumer = null;

		_busCoord.removeConsumer(_selectNakConsumer, "select_nak");
		_selectNakConsumer = null;

		_busCoord.removeConsumer(_getConsumer, "get_done");
		_getConsumer = null;

		_busCoord.removeConsumer(_refreshConsumer, "refresh_done");
		_refreshConsumer = null;
		_refreshDisplay = null;

		_busCoord.removeConsumer(_dirtyConsumer, "dirty");
		_dirtyConsumer = null;

		_busCoord.removeConsumer(_getObjectConsumer, "getObject_done");
		_getObjectConsumer = null;

		GlobalConfigMediator.getInstance().removeConfigurationListener(
				_globalConfigurationListener);
		_globalConfigurationListener = null;

		_busCoord.removeConsumer(_getRefreshIntervalConsumer,
				"GetPollingFrequency");
		_getRefreshIntervalConsumer = null;

		_busCoord.removeConsumer(_changedRefreshIntervalConsumer,
				"ChangedPollingFrequency");
		_changedRefreshIntervalConsumer = null;

		_support.removeClipboardListener(_clipboardListener);
		_clipboardListener = null;

		// I want all the GUI components eliminated
		removeAll();
		_selectedObject = null;

		if (_objectEditor != null)
		{
			_objectEditor.destruct();
			_objectEditor = null;
		}
		if (_extDetails != null)
		{
			_extDetails.destruct();
			_extDetails = null;
		}

		_slotQuickFilterControl.destruct();
		
		
		setTablePopupMenu(null);
		_tableScrollPane.destruct();
		_tableScrollPane = null;
		if (_dirtyTableColumn != null)
		{
			_dirtyTableColumn.setCellRenderer(new DefaultTableCellRenderer());
			_dirtyTableColumn = null;
		}
		_table.getSelectionModel().removeListSelectionListener(
				_selectionListener);
		_selectionListener = null;
		_table = null;

		_autoRefreshButton.removeItemListener(_autoRefreshItemListener);
		_autoRefreshItemListener = null;

		_rowNumbersTable = null;

		_sortMgr = null;
		_sortConfigurer = null;
		_sortDebugger = null;

		// Clearing the action argument before destroying each action drops the action's reference
		// to this pane.
		_refreshAction.putValue("action_argument", null);
		_refreshAction.destruct();
		_refreshAction = null;

		_addAction.putValue("action_argument", null);
		_addAction.destruct();
		_addAction = null;

		_cloneAction.putValue("action_argument", null);
		_cloneAction.destruct();
		_cloneAction = null;

		_updateAction.putValue("action_argument", null);
		_updateAction.destruct();
		_updateAction = null;

		_deleteAction.putValue("action_argument", null);
		_deleteAction.destruct();
		_deleteAction = null;

		_copyAction.putValue("action_argument", null);
		_copyAction.destruct();
		_copyAction = null;

		_pasteAction.putValue("action_argument", null);
		_pasteAction.destruct();
		_pasteAction = null;

		_printAction.putValue("action_argument", null);
		_printAction.destruct();
		_printAction = null;

		_exportAction.putValue("action_argument", null);
		_exportAction.destruct();
		_exportAction = null;

		_usageReportAction.putValue("action_argument", null);
		_usageReportAction.destruct();
		_usageReportAction = null;

		_modifConsumer = null;
		_addConsumer = null;
		_deleteConsumer = null;

		_mcClass = null;
		_busCoord = null;
		_configCoord = null;
	}

	/**
	 * A single add consumer is created lazily and shared by all adds. On ACK it only logs. On
	 * failure it builds a message from the cell's text or a fallback id, appends the request in
	 * quotes, and shows it on the status bar.
	 */
	public ICBDataConsumer getAddConsumer()
	{
		if (_addConsumer != null)
		{
			return _addConsumer;
		}

		_addConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
								
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK())
				{
					debugMessage(_dataListId + ": Add done. will refresh.");
				}
				else
				{
					String request = (((McAddExec) cbe.getSource())
							.getRequest());

					String msg = "";
					if (respData.isNAK())
					{
						msg = respData.getI18NResponseStr();
						// An empty NAK text falls back to the add-failed message id.
						if (msg.equals(""))
						{
							msg = _dataAddFailedMsg;
						}
					}
					else if (respData.isERR())
					{
						msg = _errorInRequestMsg;
					}
					msg += ": \"" + request + "\"";

					debugMessage(_dataListId + ": " + msg);
					
					_statusBarCoord.showStatus(_cellTextMsg + " " + _cellId + ": "
								+ msg);
				}
			}
	};
		return _addConsumer;
	}

	/**
	 * Update replies: both ACK and NAK refresh, so the table shows the cell's current state; ERR
	 * is only logged.
	 */
	public ICBDataConsumer getModifConsumer()
	{
		if (_modifConsumer != null)
		{
			return _modifConsumer;
		}

		_modifConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				CellResponseData respData = (CellResponseData) cbe.getData();

				String info = _dataListId + ": ";

				String request = ((McModifExec) cbe.getSource()).getRequest();
				if (respData.isACK())
				{
					debugMessage(info + "Update done. will refresh.");
					refresh();
				}
				else if (respData.isNAK())
				{
					String nakMsg = respData.getI18NResponseStr();
					debugMessage(info + nakMsg + ": \"" + request + "\"");
					
					_statusBarCoord.showStatus(_cellTextMsg + " " + _cellId
								+ ": " + nakMsg + ": \"" + request + "\"");

					refresh();
				}
				else if (respData.isERR())
				{
					debugMessage(info + "error in request: \"" + request
							+ "\"");
				}
			}
	};
		return _modifConsumer;
	}

	/**
	 * Delete replies never refresh here, because delete itself refreshes after sending.
	 */
	public ICBDataConsumer getDeleteConsumer()
	{
		if (_deleteConsumer != null)
		{
			return _deleteConsumer;
		}

		_deleteConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				CellResponseData respData = (CellResponseData) cbe.getData();
				String info = _dataListId + ": ";
				if (respData.isACK())
				{
					debugMessage(info + "Delete done.");
				}
				else if (respData.isNAK())
				{
					String nakMsg = respData.getI18NResponseStr();
					debugMessage(info + nakMsg + ": \""
							+ ((McDeleteExec) cbe.getSource())
									.getRequest() + "\"");
					_statusBarCoord.showStatus(_cellTextMsg + " "
							+ _cellId + ": " + nakMsg + ": \""
							+ ((McDeleteExec) cbe.getSource())
									.getRequest() + "\"");
				}
				else if (respData.isERR())
				{
					debugMessage(info + "error in request: \""
							+ ((McDeleteExec) cbe.getSource())
									.getRequest() + "\"");
				}
			}
	};
		return _deleteConsumer;
	}

	/**
	 * Maps a status code to dirty-column text. OK gives null, so no tooltip; an unlisted code
	 * gives the dirty text plus the number, so code 42 gives the dirty text followed by " 42".
	 */
	private static String getObjectDirtyStatusMsg(int objectDirtyStatus)
	{
		switch (objectDirtyStatus)
		{
		case McQueryExec.ObjectStatus_Retrieving:
			return _retrievingMsg;
		case McQueryExec.ObjectStatus_Ok:
			return null;
		case McQueryExec.ObjectStatus_Modified:
			return _modifiedDirtyStatus;
		case McQueryExec.ObjectStatus_OutOfOrder:
			return _outOfOrderDirtyStatus;
		case McQueryExec.ObjectStatus_NotMatchingSelection:
			return _notMatchingDirtyStatus;
		case McQueryExec.ObjectStatus_Deleted:
			return _deletedDirtyStatus;
		default:
			return _dirtyStatus + " " + objectDirtyStatus;
		}
	}

	/**
	 * The default severity is 1.
	 */
	private void debugMessage(String msg)
	{
		debugMessage(msg, 1);
	}

	private void debugMessage(String msg, int severity)
	{
		_debugCoord.debugIt(msg, DataListTabbedPane.getDebugModule(),
				severity);
	}

	// handle callbacks from default provider 
	public ICBDataConsumer getDeaultProviderDetailsConsumer()
	{
		// Each call returns a fresh consumer, so a reply is matched to the request that used it.
		return new DefaultProvidersSelectConsumer();
	}

	/**
	 * Handles the select reply of a default-provider query. The reply text starts with the query
	 * id and the record count; for example, "17 3" gives query 17 with 3 records, which are then
	 * requested as rows 1 to 3. A zero count closes the query at once, and any parsing exception
	 * is only logged.
	 */
	private class DefaultProvidersSelectConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this) // serve only who we are talking about
			{
				// One-shot: the consumer is removed on its first own reply.
				_busCoord.removeConsumer(this, "GetdSelections");

				CellResponseData respData = (CellResponseData) cbe.getData();
				
				try
				{		
					if (respData.isACK())
					{
							debugMessage("DefaultProvidersSelectConsumer::dataAvailable ACK Response from Cell."+respData.getIdentity()+"::"+respData.getI18NResponseStr());
							String data = respData.getI18NResponseStr();
							StringTokenizer st = new StringTokenizer(data);
							int queryID = Integer.parseInt(st.nextToken());
							int nDataRecords = Integer.parseInt(st.nextToken());
							debugMessage("DefaultProvidersSelectConsumer::dataAvailable ACK Response Query ID : Number of Records="+respData.getIdentity()+"::"+queryID +"::"+nDataRecords);
							
							if (nDataRecords>0)
							{
								// Request vector: cell identity, query id, first record 1, last
								// record equal to the count.
								Vector<Object> v = new Vector<Object>();
								v.add(respData.getIdentity());
								v.add(new Integer(queryID));
								v.add(new Integer(1));
								v.add(new Integer(nDataRecords));
								ICBDataConsumer defaultProvidersGetDataConsumer = new DefaultProvidersGetConsumer(queryID);
								_busCoord.addConsumer(defaultProvidersGetDataConsumer, "GetDataSolutions");
								_busCoord.fireDataRequest(defaultProvidersGetDataConsumer,"GetDataSolutions", v);
							}
							else
							{
								debugMessage("DefaultProvidersSelectConsumer::dataAvailable ACK Response Closing Query as No Data Records found="+respData.getIdentity()+"::"+queryID);
								closeDataQuery(respData.getIdentity(),queryID);
							}							
					}
					else if (respData.isNAK())
					{
						String msg = respData.getI18NResponseStr();
						debugMessage("DefaultProvidersSelectConsumer::dataAvailable NAK Response from cell="+respData.getIdentity()+"::"+msg);
					}				
					else if (respData.isERR())
					{
						debugMessage("DefaultProvidersSelectConsumer::dataAvailable ERR Response from cell="+respData.getIdentity()+"::"+respData.getI18NResponseStr());			
					}
				}
				catch (Exception e)
				{
					debugMessage("DefaultProvidersSelectConsumer::dataAvailable Exception="+e.getMessage());
				}
			}
		}
	};
	
	
	/**
	 * Fetches the default-provider records and groups severities by provider class. For example,
	 * (A,1),(A,2),(B,3) gives {A=[1,2], B=[3]} in class-name order, with duplicates kept. The
	 * query is closed before the map goes to the object editor, which must exist by then.
	 */
	private class DefaultProvidersGetConsumer implements ICBDataConsumer
	{
		private int _queryID = 0;
		/**
		 * Slots parsed from each record, in the order the loop reads them: class first, severity
		 * second.
		 */
		String[] _arrSlotsTobeParsed =  {"provider_class","severity"}; 
		public DefaultProvidersGetConsumer(int queryID) 
		{
			_queryID = queryID;
		}
		
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this) // serve only who we are talking about
			{
				_busCoord.removeConsumer(this, "GetDataSolutions");
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK())
				{
					
					debugMessage("DefaultProvidersGetConsumer::dataAvailable ACK Response from Cell."+respData.getIdentity()+"::"+respData.getI18NResponseStr());
					DataParser objDataParser = new DataParser();
					ArrayList parsedDataList = objDataParser.parseSlotValues(respData.getI18NResponseStr(), _arrSlotsTobeParsed);
					debugMessage("DefaultProvidersGetConsumer::dataAvailable Parsed Data="+parsedDataList);
					
					Iterator it = parsedDataList.iterator();
					Map<String, List<String>> mapOriginClassOriginSev = new TreeMap();
					while (it.hasNext())
					{
						String[] arrDataRec = (String[])it.next();
						String strClass = arrDataRec [0];
						String strSev = arrDataRec [1];
						List<String> listSev = null;
						if (mapOriginClassOriginSev.containsKey(strClass))
							listSev = mapOriginClassOriginSev.get(strClass);
						else
							listSev = new ArrayList<String>();
						
						listSev.add(strSev);
						mapOriginClassOriginSev.put(strClass, listSev);
					}
					
					closeDataQuery(respData.getIdentity(),_queryID); 
					debugMessage("DefaultProvidersGetConsumer::dataAvailable mapOriginClassOriginSev="+mapOriginClassOriginSev);
					
					_objectEditor.populateOriginClassValues(mapOriginClassOriginSev);
				}
				else if (respData.isERR())
				{
					debugMessage("DefaultProviderDetailsConsumer::dataAvailable ERR Response from Cell."+respData.getIdentity()+"::"+respData.getI18NResponseStr());
				}
				else if (respData.isNAK())
				{
					debugMessage("DefaultProviderDetailsConsumer::dataAvailable NAK Response from Cell."+respData.getIdentity()+"::"+respData.getI18NResponseStr());
				}							
			}
		}
	};
	
	/**
	 * Closes a cell query with a request whose consumer just unregisters itself when the answer
	 * comes.
	 */
	private void closeDataQuery(CellIdentifier cellID,int nQueryID)
	{
		debugMessage("closeDataQuery CellID:Query ID"+ cellID +":"+nQueryID);
		Vector<Object> v = new Vector<Object>();
		v.add(cellID);
		v.add(new Integer(nQueryID));
		// Close the query on the cell.
		CloseDataQueryConsumer closeDataConsumer = new CloseDataQueryConsumer();
		_busCoord.addConsumer(closeDataConsumer,"CloseDataQuery");
		_busCoord.fireDataRequest(closeDataConsumer,"CloseDataQuery",v);
	}
	
	
	// Removes itself once the close request is answered.
	private class CloseDataQueryConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource()==this)
				_busCoord.removeConsumer(this,"CloseDataQuery");
		}
	};
	
	// table column listener for dataset slots
	private class TableColumnPropertyChangeListener implements PropertyChangeListener
	{
		/**
		 * Config key cellId@class@slot, the same key the constructor reads widths from.
		 */
		private String _id;

		private TableColumnPropertyChangeListener(String id)
		{
			_id = id;
		}

		public void propertyChange(PropertyChangeEvent event)
		{
			// Only preferredWidth changes are stored; JTable updates that property when the user
			// drags a column edge.
			if (event.getPropertyName().equals("preferredWidth"))
			{
				_configCoord.setConfParam(_id, event.getNewValue()
						.toString());
			}
		}
	}

	/**
	 * Table model backed by the query executor. Column 0 is the dirty status while auto refresh is
	 * off, and model column c, for c of at least 1, shows slot c-1.
	 */
	public class DataTableModel extends AbstractTableModel
	{
		public String getColumnName(int col)
		{
			if (!_autoRefresh && col == 0)
			{
				return "Modified";
			}
			return _mcClass.getSlot(col - 1).getName();
		}

		public int getRowCount()
		{
			// No executor, as after select_nak or during a filter change, means an empty table.
			if (_queryExec == null)
			{
				return 0;
			}
			else
			{
				return _queryExec.getObjectsCount();
			}
		}

		public int getColumnCount()
		{
			// One extra column for the dirty status when auto refresh is off.
			if (_autoRefresh)
				return _queryExec.getSlotsCount();
			else
				return _queryExec.getSlotsCount() + 1;
		}

		public Object getValueAt(int row, int col)
		{
			// Rows past the current count return null.
			if (row >= getRowCount())
			{
				return null;
			}
			
			McQueryObject mcObject = _queryExec.getMcQueryObject(row);
			// A row not loaded yet shows the status text for code -1 in column 1 and nothing
			// elsewhere.
			if (mcObject == null)
			{
				if (col == 1)
				{
					// -1: object still being retrieved
					return DataListPane.getObjectDirtyStatusMsg(-1);
				}
				else
				{
					return null;
				}
			}
			else
			{
				if (_autoRefresh || col != 0)
				{
					
					McClass mcClassName = mcObject.getMcClass();
					String className = mcClassName.getName();
					
					// For the match-table class, output_expressions is shown unescaped: four
					// backslashes before a quote become a plain quote, then each remaining run of
					// four backslashes becomes one.
					if(className.equals("BMC_SIM_MATCH_TABLE"))
					 	{
					 	String slotName = _queryExec.getSlotName(col-1);
					 	if (slotName.equals("output_expressions"))
						{
							String slotValue = mcObject.getFormattedSlotValue(col-1);
					 		slotValue=slotValue.replaceAll("\\\\\\\\\\\\\\\\\"", "\"");
					 		slotValue=slotValue.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
					 		return slotValue; 
					 	}
					 	
					 }
				    return mcObject.getFormattedSlotValue(col-1);
				}
				// Column 0 with auto refresh off shows the status text, which the dirty renderer
				// also uses as its tooltip.
				return DataListPane.getObjectDirtyStatusMsg(mcObject
						.getDirtyStatus());
			}
		}
	}
}

/*
 * Connects an EventList to a Swing JTable. It registers named property-change listeners on the
 * event list and, as slot order, event data, colors, icon settings and the configurer change,
 * rebuilds columns, reloads the table model, or repaints. Columns are built from an
 * EventListSlotOrder with sortable header renderers registered in a SortCriteriaMgr, and each
 * column's width is saved to and read back from the BeanConfigurer. EventJTable mirrors the Swing
 * row selection into _selectedEvents, a list of CellEvents that is reported through the event list
 * and survives data refreshes in setEventData. addScrollPane must run before getVisibleRowsCount,
 * which reads _scrollPane without a check, and after clean() nulls the fields no other method may
 * be called.
 */
package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.beans.sortabletable.ISortableHeader;
import com.zaldetra.sms.beans.sortabletable.ISortableHeaderRenderer;
import com.zaldetra.sms.beans.sortabletable.ISortableTable;
import com.zaldetra.sms.beans.sortabletable.SortCriteriaMgr;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.beans.sortabletable.SortHeaderRenderer;
import com.zaldetra.sms.beans.sortabletable.SortTableHeader;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.SeverityColors;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.gui.BMCJFrame;
import com.zaldetra.sms.util.gui.RowNumbersTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Serves as both the sortable table and the sort resource provider for its own SortCriteriaMgr, so
 * the sort manager reads the table, icons, bundle and configurer back through this object.
 */
class TableMediator
implements ISortableTable, ISortResources {

	/**
	 * System property read with Boolean.getBoolean in the constructor, so column drag-reordering
	 * is allowed only when the property is set to "true" (any letter case).
	 */
	public static final String REORDER_SYS_PROP = "eventlist_column_reorder";

	/**
	 * System property whose integer value replaces SELECTIONLIMIT in the static initializer.
	 */
	private static final String SELECTIONLIMIT_PROPERTY =
		"event_selection_limit";
	private static final String MC_ACTION_SLOT_NAME = "mc_action_count";
	private static final String EVENT_FONT_PROP = "EventList_DefaultFontsize";
	/**
	 * Scroll modes handed to the table model's setScrollMode; changeSelection switches the model
	 * to keyboard mode before each selection change.
	 */
	protected static final int MOUSE_SCROLL_MODE = 0;
	protected static final int KEYBOARD_SCROLL_MODE = 1;
	/**
	 * Padding added to a measured header text or icon width when setting preferred width, so a
	 * 40-pixel label gives a 45-pixel column.
	 */
	private static final int COLUMN_HEADER_BUFFER = 5; // pixels
	private static final int COLUMN_MIN_WIDTH = 5;
	/**
	 * Extra pixels around an icon, both for the row height in setHeaderImage and for icon label
	 * sizes in the cell renderer.
	 */
	private static final int ICON_BUFFER = 2; // pixels
	/**
	 * Largest number of CellEvents _selectedEvents may hold; not final because the static block
	 * may override it from the system property.
	 */
	private static int SELECTIONLIMIT = 500;
	private static final String ALERT_TITLE_KEY = "alert_title";
	/**
	 * Columns whose _slotImages entry is a map from slot value to icon; their header switches
	 * between icon and text as _enableIconDisplay changes, and their cells show the icon for the
	 * value.
	 */
	private static final String[] SPECIAL_COLUMNS = {"status",
		"mc_priority", "severity"};

	private EventJTable _table;
	private EventList _eventList;
	/**
	 * Selected CellEvents, kept alongside the Swing selection; it is also the lock that serializes
	 * selection changes against data refreshes in setEventData and changeSelection.
	 */
	private LinkedList _selectedEvents;
	private EventTableModel _tableModel;
	private SeverityColors _severityColors;
	private boolean _colorEntireRow;
	private boolean _keepClosedEventColor;
	private boolean _enableIconDisplay;
	/**
	 * True until the first iconDisplay event, which only records the setting; later changes
	 * rebuild the special headers.
	 */
	private boolean _initialEnableIconDisplay = true;
	/**
	 * True until the first colorEntireRow or keepClosedEventColor change; that first change is
	 * stored without a repaint.
	 */
	private boolean _initialColorEntireRow = true;
	/**
	 * Column index of the severity slot; set to -1 on each slot order change and set again by
	 * createTableColumn when a column's name equals _severitySlotName.
	 */
	private int _severityColumn;
	private String _severitySlotName;
	private BeanDebugger _beanDebugger;
	private BeanConfigurer	_beanConfigurer;
	/**
	 * Slot name mapped either to one ImageIcon (used for the header and every non-empty cell) or
	 * to a HashMap from slot value to ImageIcon (special columns); the header and cell code branch
	 * on which type is stored.
	 */
	private Map _slotImages;
	/**
	 * Slot names whose values are not shown as text; the renderer calls contains on this list for
	 * icon and plain columns, so it has to be set before rows are painted.
	 */
	private List _hiddenSlots;
	private EventListScrollPane _scrollPane;
	private SortCriteriaMgr _sortMgr;
	/**
	 * Row-number header setting, applied again after every data refresh because the row count may
	 * change.
	 */
	private boolean _rowHeadersEnabled = false;
	private RowNumbersTable _rowNumbersTable;
	/**
	 * Whether the recycle column is in the view; the column is always added to the model
	 * regardless.
	 */
	private boolean _showRecycle = false;
	/**
	 * Recycle column at model index 0, rebuilt with each slot order and kept while hidden so
	 * setShowRecycle can put it back into the view.
	 */
	private TableColumn _recycleCol = null;
	private ImageIcon _actionImgIcon;

	/**
	 * EventCopyListeners told when Ctrl+C is pressed in the table.
	 */
	private LinkedList _copyListeners;

	/**
	 * Class metadata for the slot order's cell and event class; it supplies localized column names
	 * and formatted slot values, and keeps its earlier value if the lookup throws.
	 */
	private IMcClass _classObj = null;

	private PropertyChangeListener _slotorderlst;
	private PropertyChangeListener _eventpropertylst;
	private PropertyChangeListener _sevcolproplst;
	private PropertyChangeListener _colEntRowPrtLst;
	private PropertyChangeListener _keepCloseEventColPropLst;
	private PropertyChangeListener _icnDispPropLst;
	private PropertyChangeListener _sevSlotNmLst;
	private PropertyChangeListener _lstBoundNotiLst;
	private PropertyChangeListener _beanConfigPropLst;
	private PropertyChangeListener _slotImagePropLst;

	/**
	 * Set first in clean() so listeners that fire during teardown return before touching fields
	 * that are being nulled.
	 */
	private boolean _closingTableMediator = false;

	static {
		// Reads the selection limit once per class load; a non-numeric value is ignored and 500
		// stays in force.
		String s = System.getProperty(SELECTIONLIMIT_PROPERTY);
		if (s != null) {
			try {
				int tmpsize = Integer.parseInt(s);
				SELECTIONLIMIT = tmpsize;
			} catch (NumberFormatException exception) {
				// ignore invalid number, use default
			}
		}
	}

	/**
	 * Builds the table and model, then registers one listener per event-list property; each
	 * listener, except slot order, returns early once clean() has started.
	 */
	TableMediator(EventList eventList) {
		_eventList = eventList;
		_table = new EventJTable();
		_tableModel = new EventTableModel(this);
		_slotImages = new HashMap();
		_selectedEvents = new LinkedList();
		_sortMgr = new SortCriteriaMgr(this, this);
		_copyListeners = new LinkedList();
		_beanDebugger = EventList.getBeanDebugger();
		_beanConfigurer = eventList.getBeanConfigurer();
		_beanDebugger.debugIt("TableMediator: _beanConfigurer=" +
							eventList.getBeanConfigurer().toString(),
							1);

		// Columns come only from setTableColumns, not from the model, and auto-resize is off so
		// preferred widths hold and the table scrolls horizontally.
		_table.setAutoCreateColumnsFromModel(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setModel(_tableModel);

		// One integer sets both the font point size and the row height, so a value of 14 gives a
		// 14-point plain font on 14-pixel rows; a non-numeric value prints a trace and keeps the
		// defaults.
		String fontString = System.getProperty(EVENT_FONT_PROP);
		if (fontString != null) {
			try {
				Integer fontInt = new Integer(fontString);
				Font f = new Font(null, Font.PLAIN, fontInt.intValue());
				_table.setRowHeight(fontInt.intValue());
				_table.setFont(f);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		JTableHeader header = _table.getTableHeader();
		header.setReorderingAllowed(
			Boolean.getBoolean(REORDER_SYS_PROP));

		_slotorderlst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// The old severity column index is cleared before the rebuild, because
				// createTableColumn sets it again only if a new column matches the severity slot.
				_severityColumn = -1;
				setTableColumns((EventListSlotOrder)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener("slotOrder",
								_slotorderlst);

		_eventpropertylst = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {

				if(_closingTableMediator){
					return;
				}

				EventList.EventArray ea = (EventList.EventArray)
					event.getNewValue();
				// EventArray carries the total (virtual) row count, the index where the loaded
				// window starts, the loaded events and the recycle flag that setEventData uses to
				// drop deleted events.
				setEventData(ea.getVirtualSize(), ea.getBeginningRange(),
					ea.getEventArray(), ea.getRecycle());
			}
		};

		_eventList.addPropertyChangeListener("events",
								_eventpropertylst);

		_sevcolproplst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}

				setSeverityColors(
					(SeverityColors)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener("severityColors",
								_sevcolproplst);

		_colEntRowPrtLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}
				setColorEntireRow(
					(Boolean)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener(
			"colorEntireRow", _colEntRowPrtLst);

		_keepCloseEventColPropLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}
				setKeepClosedEventColor(
					(Boolean)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener(
			"keepClosedEventColor",
								   _keepCloseEventColPropLst);

		_icnDispPropLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}

				boolean newIconSelection = ((Boolean)
					event.getNewValue()).booleanValue();

				// The first iconDisplay value only initializes the flag; headers built later by
				// createTableColumn already read it.
				if (_initialEnableIconDisplay) {
					_initialEnableIconDisplay = false;
					_enableIconDisplay = newIconSelection;
					return;
				}
				// Headers are rebuilt only on a real change of value, and the rebuild touches
				// Swing components, so it is posted to the event-dispatching thread.
				if (_enableIconDisplay != newIconSelection) {
					_beanDebugger.debugIt("TableMediator: enableIconDisplay=" +
								   newIconSelection,
								   1);
					_enableIconDisplay = newIconSelection;

					// schedule to run on the event-dispatching thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							changeTableHeader();
						}
					});
				}
			}
		};

		_eventList.addPropertyChangeListener(
			"iconDisplay",
							_icnDispPropLst);

		_sevSlotNmLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}
				setSeveritySlotName(
					(String)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener(
			"severitySlotName", _sevSlotNmLst);

		_lstBoundNotiLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}
				setBoundaryNotification(
					(Integer)event.getNewValue());
			}
		};

		_eventList.addPropertyChangeListener(
			"eventListBoundaryNotification",
								_lstBoundNotiLst);

		//The beanConfigurer event can also be a REMOVAL-event
		_beanConfigPropLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				BeanConfigurer tmpConfigurer =
					(BeanConfigurer)event.getNewValue();

				//Avoid any "_beanConfigurer" modification
				// if _closingTableMediator is 'true'
				if(_closingTableMediator){

					if(null!=tmpConfigurer){

						_beanDebugger.debugIt(
							"TableMediator: propertyChange(): " +
							"BeanConfigurer change event=[" +
							tmpConfigurer.toString() + "]," +
							"\n\t _closingTableMediator=[true] so returning" +
							" without changing current _beanConfigurer=[" +
							_beanConfigurer.toString() + "]",
							1);

					}else{

						_beanDebugger.debugIt(
							"TableMediator: propertyChange(): " +
							"BeanConfigurer change event=" +
							"[event.getNewValue()= NULL]," +
							"\n\t _closingTableMediator=[true] so " +
							"returning without changing current _beanConfigurer=[" +
							_beanConfigurer.toString() + "]",
							1);
					}
					return;
				}

				_beanConfigurer = tmpConfigurer;
				if(null!=_beanConfigurer){
					_beanDebugger.debugIt(
						"TableMediator: propertyChange(): " +
						"BeanConfigurer changed to=["
						+ _beanConfigurer.toString() + "]",
						1);
				}else{
					_beanDebugger.debugIt(
						"TableMediator: propertyChange(): " +
						"BeanConfigurer changed to=[event.getNewValue()= NULL]",
						1);
				}
			}
		};
		_eventList.addPropertyChangeListener(
			"beanConfigurer",_beanConfigPropLst);

		_slotImagePropLst = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(_closingTableMediator){
					return;
				}

				// A single image is stored for the slot and applied to the header at once; if the
				// column does not exist yet, createTableColumn picks the image up from _slotImages
				// later.
				EventList.SlotImage si = (EventList.SlotImage)event.getNewValue();
				if (si != null) {
					String slotName = si.getSlot();
					ImageIcon imgIcn = new ImageIcon(si.getImage());
					_slotImages.put(slotName, imgIcn);
					setHeaderImage(slotName, imgIcn);
				}
			}
		};

		_eventList.addPropertyChangeListener(
			"slotImage", _slotImagePropLst);

		//Assign a mouse listener for table
		_table.addMouseListener(
			new EventListMouseAdapter());

		DefaultListSelectionModel selectModel =
			(DefaultListSelectionModel)(_table.getSelectionModel());

		_beanDebugger.debugIt("TableMediator creation completed.",
							1);
	}

	/**
	 * Finds the view column by identifier; getColumnIndex throws IllegalArgumentException when
	 * none matches, which is swallowed. A 16-pixel icon gives a 21-pixel preferred width, and an
	 * 18-pixel-high icon raises the row height to 20 if it was lower; the height is never reduced.
	 * The recycle column header is not registered for sorting.
	 */
	private void setHeaderImage(
		String slotName, ImageIcon imgIcn) {

		DefaultTableColumnModel dtc =
			(DefaultTableColumnModel)_table.getColumnModel();

		try {
			int ndx = dtc.getColumnIndex(slotName);

			TableColumn column = dtc.getColumn(ndx);
			int width = imgIcn.getIconWidth();
			column.setMinWidth(COLUMN_MIN_WIDTH);
			column.setPreferredWidth(width + COLUMN_HEADER_BUFFER);

			SortHeaderRenderer headerRenderer = new SortHeaderRenderer(
				imgIcn, slotName, this);
			column.setHeaderRenderer(headerRenderer);

			if (!slotName.equals(EventList.RECYCLE_SLOT_NAME)) {
				_sortMgr.addSortableHeader(
					headerRenderer.getHeader(),
					column.getModelIndex());
			}

			// If the image's height is greater than current row height,
			// set row height to image's height + 2 pixels
			int prefRowHeight = imgIcn.getIconHeight() + ICON_BUFFER;
			if (_table.getRowHeight() < prefRowHeight) {
				_table.setRowHeight(prefRowHeight);
			}

		}
		catch (IllegalArgumentException e) {
			// Slot is not the name of a column in the current
			// table model, ignore it for now
		}
	}

	/**
	 * Only stores the flag, with no column changes, so the next setTableColumns decides whether
	 * the recycle column enters the view.
	 */
	void initShowRecycleProperty(boolean showRecycle) {
		_showRecycle = showRecycle;
	}

	/**
	 * Needs _recycleCol to exist. When showing, the column is appended at the last view position
	 * and then moved to position 0; with 6 visible columns it lands at index 6 and moves to 0.
	 */
	void setShowRecycle(boolean showRecycle) {
		_showRecycle = showRecycle;

		if (!showRecycle) {
			_table.removeColumn(_recycleCol);
		}
		else {
			_table.addColumn(_recycleCol);
			_table.moveColumn(_table.getColumnCount() - 1, 0);
		}
	}

	protected void transferFocusToList() {
		_table.grabFocus();
	}

	/**
	 * For vertical scrolling JTable's block increment is the visible height, so a 400-pixel view
	 * with 16-pixel rows gives 400/16 + 1 = 26, counting the partly visible row.
	 */
	protected int getVisibleRowsCount() {
		return (_table.getScrollableBlockIncrement(
			_scrollPane.getViewport().getViewRect(), 1, 0) /
				_table.getRowHeight()) + 1;
	}

	/**
	 * Puts the table in the viewport and attaches the row-number header. Every viewport change
	 * checks the bottom visible row first and then the top one, so at most one boundary event
	 * fires per change.
	 */
	void addScrollPane(EventListScrollPane scrollPane) {
		_scrollPane = scrollPane;
		_scrollPane.getViewport().add(_table);
		_scrollPane.setTableMediator(this);
		_rowNumbersTable = new RowNumbersTable(_table, _scrollPane);

		final JViewport vPrt = _scrollPane.getViewport();
		vPrt.addChangeListener(
			new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					Rectangle r = vPrt.getViewRect();
					int topRow = _table.rowAtPoint(new Point(0, r.y));
					int bottomRow = _table.rowAtPoint(
						new Point(0, r.y + r.height));
					if (_tableModel.checkLowerBounds(bottomRow)) {
						fireLowerBoundaryEvent(bottomRow);
					} else if (_tableModel.checkUpperBounds(topRow)) {
						fireUpperBoundaryEvent(topRow);
					}
				}
			}
		);
	}

	/**
	 * Reports that the view reached the top of the loaded window, passing the top row index, so
	 * the event list can fetch earlier events.
	 */
	void fireUpperBoundaryEvent(int boundaryEventNdx) {
		_eventList.fireBoundaryEvent(AbstractEventList.UPPER_BOUNDARY,
									 boundaryEventNdx);
	}

	/**
	 * Reports that the view reached the bottom of the loaded window, passing the bottom row index,
	 * so the event list can fetch later events.
	 */
	void fireLowerBoundaryEvent(int boundaryEventNdx) {
		_eventList.fireBoundaryEvent(AbstractEventList.LOWER_BOUNDARY,
									boundaryEventNdx);
	}

	/**
	 * Does nothing until addScrollPane has run.
	 */
	protected void setEnableScrolling(boolean enabled) {
		if (_scrollPane != null) {
			_scrollPane.setEnableScrolling(enabled);
		}
	}

	protected boolean hasData(int beginRow, int endRow) {
		return _tableModel.hasData(beginRow, endRow);
	}

	private boolean hasData(int row) {
		return _tableModel.hasData(row);
	}

	protected int getRow(Point p) {
		return _table.rowAtPoint(p);
	}

	protected void setScrollingMode(
		int mode) {
		if(null != _tableModel){
			_tableModel.setScrollMode(mode);
		}
	}

	/**
	 * Adds the events of an extended selection (the map's values) and selects rows startNdx
	 * through endNdx inclusive. Listeners get a copy of the list, so later changes to
	 * _selectedEvents do not reach them.
	 */
	protected void setExtendedSelectionEventData(
		int startNdx, int endNdx, HashMap extendedSelection) {

		synchronized(_selectedEvents){
			_selectedEvents.addAll(extendedSelection.values());
			_table.addRowSelectionInterval(startNdx,endNdx);

			LinkedList selected = new LinkedList(
				_selectedEvents);
			_eventList.fireSelectionEvent(selected);
		}
	}

	private CellEvent getEventAtRow(int row) {
		return _tableModel.getEventAtRow(row);
	}

	/**
	 * Stored apart from _slotImages; createTableColumn uses this icon for the mc_action_count
	 * header even when _slotImages holds another image for that slot.
	 */
	public void setActionImage(ImageIcon img) {
		_actionImgIcon = img;
		setHeaderImage(MC_ACTION_SLOT_NAME, img);
	}

	/**
	 * Registers a value-to-icon map, the form that special columns expect; a later single image
	 * for the same slot would replace it.
	 */
	public void setImagesForSlot(String slotName, HashMap map) {
		_slotImages.put(slotName, map);
	}

	public boolean hasImagesForSlot(String slotName) {
		return _slotImages.containsKey(slotName);
	}

	public void setHiddenSlots(List hiddenSlots) {
		_hiddenSlots = hiddenSlots;
	}

	private void setSeveritySlotName(String name) {
		_beanDebugger.debugIt("TableMediator: setting severity slot name to " +
							name, 1);
		_severitySlotName = name;
	}

	private void setSeverityColumn(int col) {
		_severityColumn = col;
		_beanDebugger.debugIt("TableMediator: setting severity column to " +
							col, 1);
	}

	/**
	 * The first call only records the value; later calls repaint so every cell is recolored.
	 */
	private void setColorEntireRow(Boolean colorEntireRow) {
		_beanDebugger.debugIt("TableMediator: setColorEntireRow=" +
							colorEntireRow, 1);
		_colorEntireRow = colorEntireRow.booleanValue();
		if (_initialColorEntireRow) {
			_initialColorEntireRow = false;
		}
		else {
			_table.repaint();
		}
	}

	/**
	 * Shares the first-call flag with setColorEntireRow, so only the first of the two settings to
	 * arrive skips the repaint.
	 */
	private void setKeepClosedEventColor(Boolean keepClosedEventColor) {
		_beanDebugger.debugIt("TableMediator: setColorEntireRow=" +
							keepClosedEventColor, 1);
		_keepClosedEventColor = keepClosedEventColor.booleanValue();
		if (_initialColorEntireRow) {
			_initialColorEntireRow = false;
		}
		else {
			_table.repaint();
		}
	}

	/**
	 * No repaint here; the new colors show the next time cells are painted.
	 */
	private void setSeverityColors(SeverityColors sevClrs) {
		_severityColors = sevClrs;
		_beanDebugger.debugIt(
			new StringBuilder().
			append("TableMediator: setting severity colors to: [").
			append(sevClrs).
			append("], ").
			append("for [").
			append(getSortConfigurer()).
			append("]").
			toString(),
			1);
	}

	private void setBoundaryNotification(int boudaryNotification) {
		_tableModel.setBoundaryNotification(boudaryNotification);
	}

	/**
	 * Clears the selection before the model data, so the selection event that fires is empty, then
	 * scrolls back to the first row if a scroll pane is attached.
	 */
	void unsetEvents() {
		clearEventSelection();
		_tableModel.unsetEventData();
		if(_scrollPane != null) {
			_scrollPane.setAtFirst();
		}
	}

	/**
	 * Replaces the model data while holding the selection lock and restores the selection
	 * afterwards. Selection follows events, not rows: an event that moved from row 3 to row 5 is
	 * selected at row 5. When recycle is false, the old row numbers are selected as well. If
	 * nothing is selected at the end, the first row is selected later.
	 */
	private void setEventData(
		int virtualSize,
		int rangeNdx,
		ArrayList events,
		boolean recycle) {
		if(_selectedEvents == null || _tableModel == null) return;
		synchronized(_selectedEvents){
			// The selected rows and their events are captured before the model changes, because
			// afterwards getEventAtRow returns the new data.
			int[] selectedRows = _table.getSelectedRows();
			CellEvent[] selectedRowEvents = new CellEvent[selectedRows.length];
			for (int j = 0; j < selectedRows.length; j++) {
				selectedRowEvents[j] = _tableModel.getEventAtRow(selectedRows[j]);
			}
			_tableModel.setEventData(virtualSize, rangeNdx, events);
			// Row numbers are applied again because the new data may have a different row count.
			setRowHeadersEnabled(_rowHeadersEnabled);

			// -----------------------------------------------------
			// When refreshing, remove bad status objects
			// -----------------------------------------------------

			if(recycle)
			{
				// On a recycle refresh, events now marked deleted or not matching are dropped so
				// they are not selected again.
				Iterator iter = _selectedEvents.iterator();

				while(iter.hasNext())
				{
					CellEvent cellEvent = (CellEvent)iter.next();

					if(
						cellEvent.getStatus() == CellEvent.STATUS_DELETED
							||
						cellEvent.getStatus() == CellEvent.STATUS_NOT_MATCHING
					)
					{
						iter.remove();
					}
				}
			}

			// Reselect previously selected events
			if (_selectedEvents.size() > 0) {

				// A new selection model is built and set as a whole, so no selection from the old
				// data is left behind.
				DefaultListSelectionModel selectionModel =
					new DefaultListSelectionModel();

				// The loop walks a copy because set(j) writes into the original; j stays aligned
				// with the original list since nothing is removed inside the loop.
				Iterator iter = ((LinkedList)_selectedEvents.clone()).iterator();

				for (int j = 0; iter.hasNext(); j++) {
					CellEvent oldEvent = (CellEvent)iter.next();
					int tabRow = _tableModel.getRow4Event(oldEvent);
					if (tabRow > -1) {
						selectionModel.addSelectionInterval(tabRow, tabRow);

						CellEvent newEvt =
							_tableModel.getEventAtRow(tabRow);

						if (newEvt != null) {
							// The stored event is replaced by the instance now in the model, so
							// later comparisons use fresh slot values.
							_selectedEvents.set(j, newEvt);
						}
					}
				}

				// Reselect previously selected rows, if original events not
				// there anymore.  (Except those that were recycled)

				//selectedRows is an array containing the row numbers of all
				//currently selected rows. If we're here, it's because new
				//data has come in, meaning new rows (or rearranged old rows)
				//will be in the current position in the view. So in case old
				//selected rows have been moved or deleted, we want to select
				//the rows as they were before, in terms of the row numbering
				//in the view, even if the data has changed.

				if(!recycle)
				{
					// Selects each old row position again, and where the event now at that row is
					// deleted, puts it in place of the old event in _selectedEvents.
					for (int j = 0; j < selectedRows.length; j++) {
						CellEvent newEvt =
							_tableModel.getEventAtRow(
								selectedRows[j]);
						selectionModel.addSelectionInterval(
							selectedRows[j],selectedRows[j]);

						if (newEvt != null) {
							if (newEvt.getStatus() == CellEvent.STATUS_DELETED)
								moveSelectedEvent(selectedRowEvents[j], newEvt);
						}
					}
				}

				_table.setSelectionModel(selectionModel);
			}
			_eventList.fireSelectionEvent(_selectedEvents);
			if (_selectedEvents.size() == 0) {
				// With no selection left, the first row is selected, so the list always has a
				// current event when data exists.
				selectFirstEvent();
			}
		}
		_table.revalidate();
		_table.repaint();

		_beanDebugger.debugIt("TableMediator: new event data set.",
							1);
	}

	/**
	 * Schedules clearEventSelection and then selecting row[0] as a plain
	 * (untoggled, unextended) selection, so that the anchor for a later
	 * extended selection is row[0] and not a previously chosen row.
	 */
	private void selectFirstEvent() {
		// Does nothing when row 0 is not loaded. The work runs later on the event-dispatching
		// thread, so _table may have been nulled by clean() in the meantime. The thread name is
		// changed only while the task runs and is then restored.
		if (hasData(0)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String origName = Thread.currentThread().getName();
					Thread.currentThread().setName("TableMediator select 1st event");
					clearEventSelection();
					if (_table != null) {
						_table.changeSelection(0, 0, false, false);
					}
					Thread.currentThread().setName(origName);
				}
			});
		}
	}

	/**
	 * Stored even before the row-number table exists, so addScrollPane and later refreshes apply
	 * the same setting.
	 */
	public void setRowHeadersEnabled(boolean enabled) {
		_rowHeadersEnabled = enabled;
		if(_rowNumbersTable != null) {
			_rowNumbersTable.setRowHeadersEnabled(_rowHeadersEnabled);
		}
	}

	/**
	 * Rebuilds only the special-column headers after iconDisplay changes. In icon mode the header
	 * text is empty, the tooltip carries the names, and the width comes from the first icon in the
	 * map (HashMap order). In text mode the localized name is shown and the width is measured from
	 * the slot name. Each header renderer is assumed to be the SortHeaderRenderer set by
	 * createTableColumn.
	 */
	private void changeTableHeader() {
		int colCount = _tableModel.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			String colName = _tableModel.getColumnName(i);

			// determine if this is one of the special columns
			int count = SPECIAL_COLUMNS.length;
			boolean isSpecial = false;
			for (int j = 0; j < count; j++) {
				if (colName.equals(SPECIAL_COLUMNS[j])) {
					isSpecial = true;
					break;
				}
			}

			if (isSpecial) {
				String l10nName = getColumnName(colName);

				TableColumn column =
					_tableModel.getColumn(i);
				SortHeaderRenderer headerRenderer = (SortHeaderRenderer)
					column.getHeaderRenderer();
				ISortableHeader sortHeader = headerRenderer.getHeader();
				if (_enableIconDisplay) {
					sortHeader.setHeaderDisplay(
						"" , null, getToolTip(colName, l10nName, true));
					HashMap map = (HashMap) _slotImages.get(colName);
					if (map != null && !map.isEmpty()) {
						ImageIcon icon = (ImageIcon)
						map.values().iterator().next();
						int width = icon.getIconWidth();
						column.setPreferredWidth(width + COLUMN_HEADER_BUFFER);

					}
				}
				else {
					sortHeader.setHeaderDisplay(l10nName, null,
						McKbCache.getInstance().
						kbToolTip() ? getToolTip(l10nName, colName, false) : null);
					Font headerFont = ((EventListTableCellRenderer)
						column.getCellRenderer()).getFont();
					Rectangle2D r2d2 = headerFont.getStringBounds(
						colName, new FontRenderContext(
							headerFont.getTransform(), true, false));
					column.setPreferredWidth((int) r2d2.getWidth() +
											 COLUMN_HEADER_BUFFER);
				}
				column.setMinWidth(COLUMN_MIN_WIDTH);
			}
		}
	}

	/**
	 * A CellNotRegisteredException is swallowed and leaves _classObj unchanged.
	 */
	private void setSlotOrderClass(EventListSlotOrder slotOrder) {

		try {

			_classObj =
				McKbCache.getInstance().getClassByName(
											slotOrder.getCell(),
											slotOrder.getEventClass());

		} catch (CellNotRegisteredException ce) {
		}
	}

	/**
	 * Removes the view columns from last to first so the remaining indices stay valid, and strips
	 * their header resources, renderers and listeners so the old columns keep no link to this
	 * mediator. The recycle column is then rebuilt at model index 0 and always added to the model,
	 * and each slot of the order gets a column at model index 1, 2, and so on, added to both the
	 * model and the view and registered for sorting.
	 */
	private void setTableColumns(EventListSlotOrder slotOrder) {

		if (_tableModel == null) return;
		_tableModel.clearColumns();

		setSlotOrderClass(slotOrder);

		int numCols = _table.getColumnCount();
		if(numCols > 0){
			for(int j = numCols - 1; j >= 0; j--){

				TableColumn tc = _table.getColumnModel().getColumn(j);

				SortHeaderRenderer headerRenderer =
					(SortHeaderRenderer)tc.getHeaderRenderer();

				if(headerRenderer != null){

					ISortableHeader shdr = headerRenderer.getHeader();

					if(shdr != null && shdr instanceof SortTableHeader){
						((SortTableHeader)shdr).clean();
					}
				}

				EventListTableCellRenderer renderer =
					(EventListTableCellRenderer)tc.getCellRenderer();

				if(null != renderer){
					renderer.removeAll();
				}

				PropertyChangeListener [] plst =
					tc.getPropertyChangeListeners();

				for (int tcnt = 0;
					 tcnt < plst.length;
					 tcnt++) {
					tc.removePropertyChangeListener(
						plst[tcnt]);
				}

				tc.setCellRenderer(null);
				_table.removeColumn(tc);
			}
			// The recycle column is dropped along with the others, so the check below builds a new
			// one for this slot order.
			_recycleCol = null;
		}

		if(_sortMgr != null){
			// Old headers are unregistered before the new ones are added, so sort criteria never
			// point at removed columns.
			_sortMgr.clearCurrentHeaders();
		}

		// Note: Recycle column is always index 0
		if(_recycleCol == null){
			_recycleCol =
				createTableColumn(new
								  SlotColumn(EventList.RECYCLE_SLOT_NAME, 0, 0),
								  0);
		}

		if(_tableModel != null){
			_tableModel.addColumn(_recycleCol);
		}

		if(_showRecycle){
			_table.addColumn(_recycleCol);
		}

		if(_tableModel != null && _sortMgr != null) {

			// Numbering starts at 1 because model index 0 belongs to the recycle column.
			int ndx = 1;
			for (Iterator i = slotOrder.getSlots().iterator();
				 i.hasNext();) {

				SlotColumn sc = (SlotColumn)i.next();

				TableColumn tableColumn =
					createTableColumn(sc, ndx++);

				if(null == _tableModel){
					_beanDebugger.debugIt(
						"TableMediator: " +
						"EventTableModel is null for this eventlist." +
						" Breaking out from setTableColumns",
						3);
					return;
				}

				if(null != tableColumn){
					_tableModel.addColumn(tableColumn);
					_table.addColumn(tableColumn);

					SortHeaderRenderer headerRenderer =
						(SortHeaderRenderer) tableColumn.getHeaderRenderer();

					_sortMgr.addSortableHeader(
						headerRenderer.getHeader(),
						tableColumn.getModelIndex());
				}else if(null == tableColumn){
					_beanDebugger.debugIt(
						"TableMediator: createTableColumn was not able " +
						"to create TableColumn for this EventList." +
						" Breaking out from setTableColumns",
						3);

				}
			}
		}
	}

	/**
	 * If the names differ, the result is the secondary name, with " (primary)" added for image
	 * headings when KB tooltips are on. For example, ("severity", "Sev", true) gives "Sev
	 * (severity)", or "Sev" with KB tooltips off. Equal names give the name for image headings and
	 * null otherwise, so a text header that already shows the name gets no tooltip.
	 */
	private String getToolTip(
		String prmry, String scndry, boolean imgHeading) {

		String result = null;

		if (!prmry.equals(scndry)) {
			result = scndry;
			if (imgHeading && McKbCache.getInstance().kbToolTip()) {
				result += " (" + prmry + ")";
			}
		}
		else if (imgHeading) {
			result = prmry;
		}
		return result;
	}

	/**
	 * Looks up the localized name and uses it as the secondary text.
	 */
	private String getToolTip(
		String colName, boolean imgHeading) {

		return getToolTip(colName, getColumnName(colName),
						  imgHeading);
	}

	/**
	 * Without class metadata the raw slot name is used; a slot known to the class gives its
	 * resource string, and an unknown slot goes through StringUtilities.customizeText.
	 */
	private String getColumnName(
		String colName) {

		String l10nName = colName;

		if (_classObj != null) {
			IMcSlot slotObj = _classObj.getSlotByName(colName);
			if (slotObj != null) {
				l10nName = slotObj.getResourceString(colName);
			}
			else {
				l10nName =
					StringUtilities.customizeText(
						colName);
			}
		}
		return l10nName;
	}

	/**
	 * The header type depends on _slotImages. A single icon gives an icon header, with the action
	 * and event-relations slots using their own icons. A value map gives an empty icon header when
	 * icons are shown and a text header otherwise. No entry gives a plain text header. A width
	 * saved in the configurer then overrides the computed one.
	 */
	private TableColumn createTableColumn(SlotColumn slotClmn, int ndx) {

		String colName = slotClmn.getName();

		EventListTableCellRenderer renderer =
			new EventListTableCellRenderer();

		// The renderer is created per column, and the model index ties the column to the model's
		// data column.
		TableColumn column = new TableColumn(
			ndx,
			slotClmn.getWidth(),
			renderer,
			null);
		column.setIdentifier(colName);

		String l10nName = getColumnName(colName);

		ISortableHeaderRenderer headerRenderer = null;

		if (_slotImages != null &&
			_slotImages.containsKey(colName)) {

			String tooltip = getToolTip(
				colName, l10nName, true);

			if (_slotImages.get(colName) instanceof ImageIcon) {
				ImageIcon imgIcn = (ImageIcon) _slotImages.get(colName);
				// The mc_action_count header uses the icon from setActionImage, and event
				// relations use the generic relations icon, not the stored image.
				if (colName.equals(MC_ACTION_SLOT_NAME)) {
					imgIcn = _actionImgIcon;
				}
				else if (colName.equals("mc_event_relations")) {
					imgIcn = EvrTypeMgr.getGenericIcon();
				}
				int width = imgIcn.getIconWidth();
				column.setPreferredWidth(width + COLUMN_HEADER_BUFFER);
				headerRenderer = new SortHeaderRenderer(
					imgIcn, colName, tooltip, this);
			}
			else if (_slotImages.get(colName) instanceof Map) {

				if (_enableIconDisplay) {
					HashMap map = (HashMap) _slotImages.get(colName);
					if (!map.isEmpty()) {
						ImageIcon icon = (ImageIcon)
						map.values().iterator().next();
						int width = icon.getIconWidth();
						column.setPreferredWidth(width + COLUMN_HEADER_BUFFER);
					}
					headerRenderer = new SortHeaderRenderer(
						null, colName, tooltip, this);
				}
				else {
					Font headerFont = renderer.getFont();
					Rectangle2D r2d2 = headerFont.getStringBounds(
						colName, new
						FontRenderContext(headerFont.getTransform(),
										  true, false));
					column.setPreferredWidth((int) r2d2.getWidth() + COLUMN_HEADER_BUFFER);
					headerRenderer = new SortHeaderRenderer(colName, this);
					ISortableHeader sortableHeader = headerRenderer.getHeader();
					sortableHeader.setHeaderDisplay(l10nName, null,
						McKbCache.getInstance().
						kbToolTip() ? getToolTip(l10nName, colName, false) : null);
				}
			}
		}
		else {
			Font headerFont = renderer.getFont();
			Rectangle2D r2d2 = headerFont.getStringBounds(
				colName, new
				FontRenderContext(headerFont.getTransform(),
								  true, false));
			column.setPreferredWidth((int) r2d2.getWidth() + COLUMN_HEADER_BUFFER);
			headerRenderer =
				new SortHeaderRenderer(l10nName, colName, false, this);
			column.setHeaderValue(l10nName);
			if (McKbCache.getInstance
				().kbToolTip()) {
				headerRenderer.getHeader().setToolTipText(
					getToolTip(l10nName, colName, false));
			}
		}

		column.setHeaderRenderer(headerRenderer);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		String param = null;
		if (_beanConfigurer != null) {
			param = _beanConfigurer.
				getConfParam((String) column.getIdentifier(), null);
		}

		// With no saved width, the column is sized to its header. A saved width must be an integer
		// string, for example "120".
		if (param == null) {
			column.sizeWidthToFit();
		}
		else {
			column.setPreferredWidth(new Integer(param).intValue());
		}

		// The width-saving listener is added only after all width calls above, so building a
		// column never writes its width back to the configurer.
		column.addPropertyChangeListener(new TableColumnPropertyChangeListener(
										 column.getIdentifier()));

		// Marks this column as the severity column when its slot name matches the configured
		// severity slot.
		if (colName.equals(_severitySlotName)) {
			setSeverityColumn(ndx);
		}

		return column;
	}

	/**
	 * Saves every preferredWidth change under the column identifier while a configurer is set.
	 * createTableColumn reads it
	 * back when the column is built again.
	 */
	private class TableColumnPropertyChangeListener implements
	PropertyChangeListener {
		/**
		 * Identifier of the column; its string form is the configurer key that createTableColumn
		 * reads.
		 */
		private Object column_identifier;

		public TableColumnPropertyChangeListener(Object id) {
			column_identifier = id;
		}

		/**
		 * Only preferredWidth changes are saved, and only while a configurer is set; the Integer
		 * is stored as text, so 120 becomes "120".
		 */
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals("preferredWidth") &&
				_beanConfigurer != null) {
				_beanConfigurer.
					setConfParam(column_identifier.toString(),
								 event.getNewValue().toString());
			}
		}
	}

	/**
	 * One renderer per column. For each cell it builds a component: a recycle icon, event-relation
	 * icons, an icon from _slotImages, or text. It then colors that component by the row's status
	 * and severity. _retrievingDataMsg is the placeholder text of rows not yet loaded, and cells
	 * containing it are drawn blank.
	 */
	private class EventListTableCellRenderer
	extends DefaultTableCellRenderer {

		/**
		 * The bundle and the placeholder text are fetched when the renderer is constructed.
		 */
		private ResourceBundle _bundle = EventList._resourceBundle;
		private String _retrievingDataMsg =
			_bundle.getString("retrieving_data");

		public EventListTableCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column
		){

			Component component = null;

			boolean useTextTooltip = false;

			TableColumn tc =
				_table.getColumnModel().getColumn(column);

			String colIdent = (String)tc.getIdentifier();

			String slotVal = "";

			if (value instanceof String) {
				slotVal = (String) value;
			}

			// The recycle column shows its icon only for loaded rows whose value is not "0";
			// otherwise an empty text cell is drawn.
			if (colIdent.equals(EventList.RECYCLE_SLOT_NAME)) {

				if (slotVal.indexOf(_retrievingDataMsg) == -1 &&
					!slotVal.equals(String.valueOf(0))) {

					// Show the recycle image unless data is still being
					// retrieved or the value is 0

					ImageIcon icon =
						(ImageIcon) _slotImages.
						get(colIdent);
					JLabel lbl = new JLabel(icon);
					lbl.setHorizontalAlignment(JLabel.CENTER);
					lbl.setVerticalAlignment(JLabel.CENTER);
					lbl.setPreferredSize(new Dimension(
						icon.getIconWidth() + ICON_BUFFER,
						icon.getIconHeight() + ICON_BUFFER));

					JPanel panel = new JPanel();
					panel.setLayout(new BorderLayout());
					panel.add(lbl);
					component = panel;
				}
				else {
					component = super.getTableCellRendererComponent(
						table, "", isSelected, hasFocus, row, column);
				}
			}

			else if (colIdent.equals("mc_event_relations")) {
				CellEvent cellEvent = getEventAtRow(row);

				// With no event at this row, null is returned and no coloring is applied.
				if (cellEvent == null)
					return component;

				component = EvrTypeMgr.renderRelationsTypeIcons(cellEvent);
			}

			else if (_slotImages.containsKey(colIdent)) {

				String l10nSlotVal = slotVal;

				// Empty values, "0" and the loading placeholder render as an empty text cell in
				// image columns.
				if (StringUtilities.isListEmpty(slotVal) ||
					slotVal.equals("0") ||
					slotVal.indexOf(_retrievingDataMsg) > -1) {

					component = super.getTableCellRendererComponent(
						table, "", isSelected, hasFocus, row, column);
				}
				else {

					boolean isSpecial = false;
					HashMap map = null;
					ImageIcon icon = null;
					String toolTip = null;

					for (int i = 0; i < SPECIAL_COLUMNS.length; i++) {
						if (colIdent.equals(SPECIAL_COLUMNS[i])) {
							isSpecial = true;
							map = (HashMap)
								_slotImages.get(colIdent);
							break;
						}
					}

					// Special columns show an icon only when icon display is on and the map has an
					// icon for this exact value; otherwise the formatted value is shown as text.
					if (isSpecial) {
						if (_enableIconDisplay && map.containsKey(slotVal)) {
							icon = (ImageIcon) map.get(slotVal);
							useTextTooltip = true;
						}
					}
					else {

						icon = (ImageIcon) _slotImages.
							get(colIdent);

						// For a single-image column, a hidden slot's tooltip is just the slot
						// name; any other slot's tooltip is its formatted value.
						if (_hiddenSlots.contains(colIdent)) {
							toolTip = colIdent;
						}
						else {
							useTextTooltip = true;
						}
					}

					// Formatting goes through the slot definition. A RuntimeException prints a
					// trace and leaves the raw value in place as both the text and the tooltip.
					if (useTextTooltip && _classObj != null) {
						IMcSlot slot = _classObj.getSlotByName(colIdent);
						if (slot != null) {
							try {
								l10nSlotVal =
									slot.getFormattedSlotValue(slotVal);
								toolTip = l10nSlotVal;
							}
							catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
					}

					if (icon != null) {

						JLabel lbl = new JLabel(icon);
						lbl.setHorizontalAlignment(JLabel.CENTER);
						lbl.setVerticalAlignment(JLabel.CENTER);

						lbl.setPreferredSize(new Dimension(
							icon.getIconWidth() + ICON_BUFFER,
							icon.getIconHeight() + ICON_BUFFER));

						JPanel panel = new JPanel();
						panel.setLayout(new BorderLayout());
						panel.add(lbl);
						panel.setToolTipText(toolTip);

						component = panel;
					}
					else {
						component = super.getTableCellRendererComponent(
							table, l10nSlotVal,
							isSelected, hasFocus, row, column);
					}
				}
			}
			else {
				if (_hiddenSlots.contains(colIdent)) {
					component = super.getTableCellRendererComponent(
						table, "", isSelected, hasFocus, row, column);
				}
				else {
					component = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				}
			}

			// The recycle column, and every column when whole-row coloring is off, use the table's
			// own colors. Otherwise the status picks the colors. CLOSED (unless kept) and BLACKOUT
			// use table colors. OPEN and kept CLOSED use severity colors, except special columns
			// while icons are shown. Any other status uses severity colors, with "UNKNOWN" as the
			// severity when the row has no event.
			Color foreClr = SeverityColors.DEFAULT_FOREGROUND_COLOR;
			Color backClr = SeverityColors.DEFAULT_BACKGROUND_COLOR;

			if (colIdent.equals(EventList.RECYCLE_SLOT_NAME)) {

				// The recycle column always uses the table's own colors

				foreClr = getForegroundColor(table, isSelected);
				backClr = getBackgroundColor(table, isSelected);

			}
			else {
				if (_colorEntireRow) {
					CellEvent event = getEventAtRow(row);
					// "UNKNOWN" is used when the row has no event, which sends the cell to the
					// final severity branch with an "UNKNOWN" severity.
					String status = "UNKNOWN";
					if (event != null) {
						status = event.getSlotValue("status");
					}
					if ((status.equals("CLOSED") &&
						 !_keepClosedEventColor) ||
						status.equals("BLACKOUT")) {

						foreClr = getForegroundColor(table, isSelected);
						backClr = getBackgroundColor(table, isSelected);

					}
					else if (status.equals("OPEN") ||
							 (status.equals("CLOSED") &&
							  _keepClosedEventColor)) {
						boolean specialColumn = false;
						if (_enableIconDisplay) {
							for (int i = 0; i < SPECIAL_COLUMNS.length; i++) {
								if (SPECIAL_COLUMNS[i].equals(colIdent)) {
									specialColumn = true;
									break;
								}
							}
						}
						if (specialColumn) {
							foreClr = getForegroundColor(table, isSelected);
							backClr = getBackgroundColor(table, isSelected);
						}
						else {
							// This branch is reached only when status came from a real event,
							// since the default is "UNKNOWN", so event is non-null here.
							String sev = event.getSlotValue(_severitySlotName);
							foreClr = _severityColors.getSeverityForegroundColor(sev);
							backClr = _severityColors.getSeverityBackgroundColor(sev);

							// On selected rows a black background becomes near-white with black
							// text; any other color goes through Color.darker, which scales each
							// channel by 0.7, so (200, 0, 0) becomes (140, 0, 0).
							if (isSelected) {
								if (backClr.equals(Color.black)) {
									foreClr = Color.black;
									backClr = new Color(250, 250, 250);
								}
								else {
									backClr = backClr.darker();
								}
							}
						}
					}
					else {
						String sev = "UNKNOWN";
						if (event != null) {
							sev = event.getSlotValue(_severitySlotName);
						}
						foreClr = _severityColors.getSeverityForegroundColor(sev);
						backClr = _severityColors.getSeverityBackgroundColor(sev);
						if (isSelected) {
							if (backClr.equals(Color.black)) {
								foreClr = Color.black;
								backClr = new Color(250, 250, 250);
							}
							else {
								backClr = backClr.darker();
							}
						}
					}
				}
				else {
					foreClr = getForegroundColor(table, isSelected);
					backClr = getBackgroundColor(table, isSelected);
				}
			}

			component.setForeground(foreClr);
			component.setBackground(backClr);

			return component;
		}

		/**
		 * Selection foreground for selected cells, normal foreground otherwise.
		 */
		private Color getForegroundColor(JTable table, boolean isSelected) {

			Color foreClr = null;

			if (isSelected) {
				foreClr = table.getSelectionForeground();
			}
			else {
				foreClr = table.getForeground();
			}
			return foreClr;
		}

		/**
		 * Selection background for selected cells, normal background otherwise.
		 */
		private Color getBackgroundColor(JTable table, boolean isSelected) {

			Color backClr = null;

			if (isSelected) {
				backClr = table.getSelectionBackground();
			}
			else {
				backClr = table.getBackground();
			}
			return backClr;
		}
	}

	/**
	 * Converts table mouse events into EventListMouseEvents and fires them through the event list.
	 * Events over empty space or over rows not yet loaded are dropped.
	 */
	private class EventListMouseAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent mouseEvent)
		{
			EventListMouseEvent elEvent = getEventListEvent(mouseEvent);

			if(elEvent == null)
			{
				return;
			}

			// Select the clicked event on right clicks
			if (mouseEvent.getClickCount() == 1
				&& mouseEvent.getModifiers() == MouseEvent.BUTTON3_MASK) {
				Point p = mouseEvent.getPoint();
				int row = _table.rowAtPoint(p);

				boolean keepSelection = false;

				int[] selectedRows = _table.getSelectedRows();
				for (int i = 0; i < selectedRows.length; i++) {
					if (selectedRows[i] == row) {
						keepSelection = true;
						break;
					}
				}

				// Right-clicking outside the selection selects only that row and resets
				// _selectedEvents to its event. Right-clicking inside the selection keeps it, so a
				// context action applies to all selected events.
				if (!keepSelection) {
					// Select only the clicked row
					_table.getSelectionModel().setSelectionInterval(row,
							row);

					CellEvent newEvt = _tableModel
							.getEventAtRow(row);
					_selectedEvents.clear();
					_selectedEvents.addFirst(newEvt);

					_eventList.fireSelectionEvent(_selectedEvents);
				}
				else {
					_eventList.fireSelectionEvent(_selectedEvents);
				}
			}

			_eventList.fireEventListMouseEvent(
				elEvent,
				AbstractEventList.MOUSE_CLICKED_EVENT_TYPE);
		}

		public void mousePressed(MouseEvent mouseEvent)
		{
			EventListMouseEvent elEvent = getEventListEvent(mouseEvent);

			if(elEvent == null)
			{
				return;
			}

			_eventList.fireEventListMouseEvent(
				elEvent,
				AbstractEventList.MOUSE_PRESSED_EVENT_TYPE);
		}

		public void mouseReleased(MouseEvent mouseEvent)
		{
			EventListMouseEvent elEvent = getEventListEvent(mouseEvent);

			if(elEvent == null)
			{
				return;
			}

			_eventList.fireEventListMouseEvent(
				elEvent,
				AbstractEventList.MOUSE_RELEASED_EVENT_TYPE);
		}

		public void mouseEntered(MouseEvent mouseEvent)
		{
			EventListMouseEvent elEvent = getEventListEvent(mouseEvent);

			if(elEvent == null)
			{
				return;
			}

			_eventList.fireEventListMouseEvent(
				elEvent,
				AbstractEventList.MOUSE_ENTERED_EVENT_TYPE);
		}

		public void mouseExited(MouseEvent mouseEvent)
		{
			EventListMouseEvent elEvent = getEventListEvent(mouseEvent);

			if(elEvent == null)
			{
				return;
			}

			_eventList.fireEventListMouseEvent(
				elEvent,
				AbstractEventList.MOUSE_EXITED_EVENT_TYPE);
		}

		/**
		 * Returns null when the point is outside any row or column, the row is not loaded, or it
		 * has no event. The slot is the view column's name.
		 */
		public EventListMouseEvent getEventListEvent(MouseEvent mouseEvent)
		{
			Point p = mouseEvent.getPoint();
			int row = _table.rowAtPoint(p);
			int column = _table.columnAtPoint(p);

			// prevents NullPointerException from being thrown by
			// EventListMouseEvent later if an event was not
			// actually pressed on in the table
			if (row == -1 || column == -1) {
				return null;
			}

			if(!hasData(row))
			{
				return null;
			}

			CellEvent e = getEventAtRow(row);

			if(e == null)
			{
				return null;
			}

			String slot = _table.getColumnName(column);
			EventListMouseEvent elEvent =
				new EventListMouseEvent(
					e, mouseEvent, slot, row);
			return elEvent;
		}
	}

	/**
	 * JTable subclass that keeps _selectedEvents in step with row selection. It remembers the
	 * previous toggle (Ctrl) state, whether the last call extended (Shift), and the last row
	 * handled. It also blocks input while the selection-limit dialog is open.
	 */
	private class EventJTable extends JTable {
		private boolean _prevToggle = false;
		private boolean _prevExtend = false;

		private int _prevRowIndex = -1;

		private boolean _isSelectionLimit = false;

		/**
		 * Holds both this table's lock and _selectedEvents. Ctrl-style changes add or remove one
		 * row, a plain click resets to one event, and a Shift range adds or removes the rows
		 * between the last row and this one. A change that would push the count past
		 * SELECTIONLIMIT shows a dialog and changes nothing. The final list is fired to listeners
		 * before JTable updates its own selection.
		 */
		public synchronized void changeSelection(
			int rowIndex,
			int columnIndex,
			boolean toggle,
			boolean extend)
		{
			synchronized(_selectedEvents){
				// A Shift move onto the same row as the last Shift selection, without a preceding
				// Ctrl selection, changes nothing.
				if(!_prevToggle && extend && _selectedEvents.size() > 0 &&
				   _prevRowIndex == rowIndex) {

					//## Extended and untoggled Rule dictates that
					//## nothing should be changed if the last row
					//## entered was the most recent extended selection.

					return;
				}

				setScrollingMode(KEYBOARD_SCROLL_MODE);

				// A non-extending call starts a new gesture: it records whether Ctrl was held and
				// forgets the last row.
				if(!extend) {
					_prevToggle = toggle;
					_prevRowIndex = -1;
				}
				boolean deselecting = false;
				if ((_prevToggle && extend) || (toggle && !extend)){

					// Deselecting is decided by whether column 0 of the row is already selected.
					deselecting = _table.isCellSelected(rowIndex,0);

					// The limit is checked only when adding; with a limit of 500 and 500 selected,
					// a Ctrl-click on an unselected row shows the dialog.
					if (!deselecting &&
						_selectedEvents.size() + 1 > SELECTIONLIMIT) {

						_prevRowIndex = rowIndex;

						_isSelectionLimit = true;
						showLimitDialog();
						_isSelectionLimit = false;

						return;
					}

					//Get the event for the row
					CellEvent ce = _tableModel.getEventAtRow(rowIndex);

					//Rule dictates that nothing should be changed if
					//the last row entered was the most recent
					//extended selection.

					if (_prevRowIndex != rowIndex) {

						if (deselecting) {

							if (extend) {

								//Handle "ToggleDeselect"
								if (_prevExtend) {

									//## Extended and untoggled rule dictates that
									//## the last row entered not be removed.

									_selectedEvents.add(ce);
								}
								//Handle "ExtendedDeselect"
								else {
									_selectedEvents.remove(ce);
								}
							}
							//Handle "ToggleDeselect"
							else {
								_selectedEvents.remove(ce);
							}
						}
						//Handle "ToggleSelect"
						else {
							_selectedEvents.add(ce);
						}

						//Save the row index to
						//check against. (Previous)
						_prevRowIndex = rowIndex;
					}
					else if (extend && _prevExtend &&
						!_selectedEvents.contains(ce)){

						_selectedEvents.add(ce);
					}

				} else if(!toggle && !extend) {

					// Simple rowselection Case
					_selectedEvents.clear();

					CellEvent ce = _tableModel.getEventAtRow(rowIndex);
					if(ce != null)
					{
						_selectedEvents.add(ce);
					}

					_prevRowIndex = -1;
				}
				// Shift range after a plain selection: the range runs from the last row to this
				// one, and it adds events unless this row is already selected, in which case it
				// trims.
				if(!_prevToggle && extend) {

					//used to check validity of operation when _prevToggle is false.
					if (_prevRowIndex == rowIndex &&
						_selectedEvents.size() > 0){

						return;
					}

					int[] selected = _table.getSelectedRows();

					if (selected.length == 0 &&
						_selectedEvents.size() <= 0){

						return;
					}

					int lastRow = -1;

					// The range is anchored at the last row handled when events are selected,
					// otherwise at the last selected row.
					if(_selectedEvents.size() > 0){

						lastRow = _prevRowIndex;
					}else if (selected.length > 0){

						System.out.println("last row entered length " + _prevRowIndex);
						lastRow = selected[selected.length - 1];
					}

					int start;
					int end;

					//setup the start and end of this lengthy extended selection
					if (lastRow < rowIndex) {

						start = lastRow;
						end = rowIndex;

					}else {

						start = rowIndex;
						end = lastRow;
					}

					boolean adding = true;

					for(int j = selected.length - 1; j >= 0; j--){
						if(selected[j] == rowIndex){
							adding = false;
							break;
						}
					}

					if(adding) {

						// The range size is end - start + 1, so with 495 selected, rows 3 through
						// 10 give 495 + 8 = 503, which is over a limit of 500.
						if(_selectedEvents.size() + (end - start) + 1 >
						   SELECTIONLIMIT) {

							_prevRowIndex = rowIndex;

							_isSelectionLimit = true;
							showLimitDialog();
							_isSelectionLimit = false;

							return;
						}
					}
					LinkedList missingData = new LinkedList();
					LinkedList gotData = new LinkedList();

					// arrange events we have as well as events that we need
					// to retrieve separately (they've scrolled out of view).
					for (int i = start; i <= end; i++) {

						if (_tableModel.hasData(i)) {
							gotData.add(new Integer(i));
						}
						else {
							missingData.add(new Integer(i));
						}
					}

					for(Iterator i = gotData.iterator(); i.hasNext();) {

						Integer ndx = (Integer) i.next();
						CellEvent ce = _tableModel.getEventAtRow(ndx);

						if (ce != null) {

							if(adding) {

								if(!_selectedEvents.contains(ce)){

									_selectedEvents.add(ce);
								}
							} else {

								// This forces the opposite behavior of
								// ctrl+clicking the just-entered row.
								if (ndx.intValue() != rowIndex) {

									// When trimming, rows other than the current one are added if
									// the last call did not extend and removed if it did; the
									// current row is always kept.
									if (!_prevExtend) {

										if (!_selectedEvents.contains(ce)) {
											_selectedEvents.add(ce);
										}
									}
									else if (_selectedEvents.contains(ce)){

										_selectedEvents.remove(ce);
									}
								}
								else {

									// last row entered and shift is pressed.
									if (!_selectedEvents.contains(ce)) {

										_selectedEvents.add(ce);
									}
								}
							}
						}
					}

					// Request server to get the missing data
					if (missingData.size() > 0) {
						// The event list is asked for the events of the unloaded rows in
						// start..end.
						_eventList.fireSelectionExtensionEvent(
							missingData, start, end);

						// This sets the current rowIndex to what is, at the time
						// of setting, the last row for which we have event data.
						if (gotData.size() > 0) {
							// JTable's own selection is stopped at the last loaded row, or at the
							// previous row if none is loaded.
							rowIndex = ((Integer) gotData.getLast()).intValue();
						}
						else {
							rowIndex = _prevRowIndex;
						}
					}
				}
				_prevExtend = extend;
				_prevRowIndex = rowIndex;

				_eventList.fireSelectionEvent(_selectedEvents);

				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}
		}

		/**
		 * Ignores every key while the limit dialog is open. Ctrl+A (any key event with exactly
		 * Ctrl held) is consumed so JTable's select-all never runs. Ctrl+C on key press goes to
		 * the copy listeners instead of JTable's clipboard handling.
		 */
		public void processKeyEvent(KeyEvent ke) {

			if(_isSelectionLimit) {
				return;
			}

			if(
				(ke.getKeyCode() == KeyEvent.VK_A) &
				(ke.getModifiers() == InputEvent.CTRL_MASK)
			) {
				ke.consume();
			}

			// ctlr+c copy
			else if(
				(ke.getID() == KeyEvent.KEY_PRESSED) &
				(ke.getModifiers() == InputEvent.CTRL_MASK) &
				(ke.getKeyCode() == KeyEvent.VK_C)
			) {

				ke.consume();

				Iterator it = _copyListeners.iterator();

				while(it.hasNext()) {

					EventCopyListener l = (EventCopyListener)it.next();

					l.eventCopyRequested();
				}
			}
			else {
				super.processKeyEvent(ke);
			}
		}

		/**
		 * Drops mouse input while the limit dialog is open. While the wait cursor shows, only
		 * mouse-entered events pass through.
		 */
		public void processMouseEvent(MouseEvent me) {

			if(_isSelectionLimit) {
				return;
			}

			if(getCursor().getType() == Cursor.WAIT_CURSOR) {

				// While the wait cursor is shown, only mouse-entered
				// events are passed on.
				if(me.getID() == MouseEvent.MOUSE_ENTERED) {
					super.processMouseEvent(me);
				}
			}
			else {
				super.processMouseEvent(me);
			}
		}

		/**
		 * Shows a modal error dialog with the limit formatted into a resource message. A temporary
		 * frame acts as the parent and is disposed once the dialog closes.
		 */
		private void showLimitDialog() {
			StringBuffer msg = new StringBuffer();
			Object args[] =
			{ Integer.toString(SELECTIONLIMIT) };
			String msgstr = MsgUtil.formatMessage("BMC-BIX010032I", args);

			BMCJFrame jfrm = new BMCJFrame();
			JOptionPane.showMessageDialog(
				jfrm,
				msgstr,
				EventList._resourceBundle.getString(ALERT_TITLE_KEY),
				JOptionPane.ERROR_MESSAGE);
			jfrm.dispose();
		}
	}

	/**
	 * Clears both the Swing selection and _selectedEvents, then fires an empty copy so listeners
	 * know nothing is selected.
	 */
	protected void clearEventSelection() {

		if(_table != null) {
			_table.clearSelection();
		}

		if(_selectedEvents != null) {
			_selectedEvents.clear();
		}

		if(_eventList != null) {

			_eventList.fireSelectionEvent(
				new LinkedList(_selectedEvents));
		}
	}

	/**
	 * Replaces an event in place, keeping its position in the list; does nothing if ceFrom is not
	 * selected.
	 */
	protected void moveSelectedEvent(CellEvent ceFrom, CellEvent ceTo) {
		int index = _selectedEvents.indexOf(ceFrom);
		if (index != -1) {
			_selectedEvents.set(index, ceTo);
		}
	}

	/**
	 * Listeners are called in the order added whenever Ctrl+C is pressed in the table.
	 */
	public void addEventCopyListener(EventCopyListener l) {

		_copyListeners.add(l);
	}

	public void removeEventCopyListener(EventCopyListener l) {

		_copyListeners.remove(l);
	}

	/**
	 * Sort resources come from the event list, so sort headers share its debugger, configurer,
	 * icons and bundle.
	 */
	public BeanDebugger getSortDebugger() {
		return EventList.getBeanDebugger();
	}

	public BeanConfigurer getSortConfigurer() {
		return _eventList.getBeanConfigurer();
	}

	public JTable getTable() {
		return _table;
	}

	/**
	 * Forwards a header sort request as a ListSortEvent with the same source, directions and
	 * orders.
	 */
	public void fireSortEvent(SortEvent sortEvent) {

		_eventList.fireListSortEvent(new ListSortEvent(
			sortEvent.getSource(), sortEvent.getDirections(),
			sortEvent.getOrders()));
	}

	public ImageIcon getUpArrowIcon() {
		return _eventList.getUpArrowIcon();
	}

	public ImageIcon getDownArrowIcon() {
		return _eventList.getDownArrowIcon();
	}

	public ResourceBundle getSortBundle() {
		return EventList._resourceBundle;
	}

	/**
	 * Tears the mediator down in order. The closing flag is set first, then this mediator's
	 * listeners are removed, then every remaining property listener on the event list and every
	 * viewport change listener. After that come the model, the table's mouse listeners, column
	 * renderers, header and column listeners, and the shared collections, and fields are nulled.
	 */
	public void clean(){

		_closingTableMediator = true;

		if(_rowNumbersTable != null){
			_rowNumbersTable.clean();
			_rowNumbersTable = null;
		}

		if(_eventList != null){

			if(_slotorderlst != null) {
				_eventList.removePropertyChangeListener(
					"slotOrder", _slotorderlst);

				_slotorderlst = null;
			}

			if(_eventpropertylst != null){
				_eventList.removePropertyChangeListener(
					"events", _eventpropertylst);
			}

			_eventpropertylst = null;

			if(_sevcolproplst != null){
				_eventList.removePropertyChangeListener(
					"severityColors", _sevcolproplst);
			}

			_sevcolproplst = null;

			if(_colEntRowPrtLst != null){

				_eventList.removePropertyChangeListener(
					"colorEntireRow", _colEntRowPrtLst);
			}

			_colEntRowPrtLst = null;

			if(_keepCloseEventColPropLst != null){
				_eventList.removePropertyChangeListener(
					"keepClosedEventColor",
								   _keepCloseEventColPropLst);
			}

			_keepCloseEventColPropLst = null;

			if(_icnDispPropLst != null){
				_eventList.removePropertyChangeListener(
					"iconDisplay", _icnDispPropLst);
			}
			_icnDispPropLst = null;

			if(_sevSlotNmLst != null){
				_eventList.removePropertyChangeListener(
					"severitySlotName", _sevSlotNmLst);
			}

			_sevSlotNmLst = null;

			if(_lstBoundNotiLst != null){
				_eventList.removePropertyChangeListener(
					"eventListBoundaryNotification",
									_lstBoundNotiLst);
			}

			_lstBoundNotiLst = null;

			if(_beanConfigPropLst != null){
				_eventList.removePropertyChangeListener(
					"beanConfigurer",_beanConfigPropLst);
			}

			_beanConfigPropLst = null;

			if(_slotImagePropLst != null){
				_eventList.removePropertyChangeListener(
					"slotImage", _slotImagePropLst);
			}

			_slotImagePropLst = null;

			// Removes every property listener still registered on the event list, not only the
			// ones this mediator added.
			PropertyChangeListener plst [] =
				_eventList.getPropertyChangeListeners();
			for(int cnt = 0;cnt < (plst == null?0:plst.length); cnt++){
				_eventList.removePropertyChangeListener(plst[cnt]);
			}
			_eventList = null;
		}

		if(_scrollPane != null){
			ChangeListener [] chgListners =
				_scrollPane.getViewport().getChangeListeners();

			for(int cnt = 0;
				cnt < (chgListners == null?0:chgListners.length);
				cnt++){
				_scrollPane.getViewport().removeChangeListener(chgListners[cnt]);
			}

			_scrollPane = null;
		}

		if(_tableModel != null){
			_tableModel.clean();
			_tableModel = null;
		}

		if(_table != null){

			MouseListener[] mlst = _table.getMouseListeners();
			for(int cnt = 0; cnt < (mlst == null?0:mlst.length); cnt++){
				_table.removeMouseListener(mlst[cnt]);
			}

			int numCols = _table.getColumnCount();
			if(numCols > 0){
				// Columns are cleaned from last to first, and their header renderers are cleared
				// here too, unlike setTableColumns.
				for(int j = numCols - 1; j >= 0; j--){

					TableColumn tc = _table.getColumnModel().getColumn(j);

					SortHeaderRenderer headerRenderer =
						(SortHeaderRenderer)tc.getHeaderRenderer();

					if(headerRenderer != null){

						ISortableHeader shdr = headerRenderer.getHeader();

						if(shdr != null && shdr instanceof SortTableHeader){
							((SortTableHeader)shdr).clean();
						}
						shdr = null;
					}
					tc.setHeaderRenderer(null);
	
					EventListTableCellRenderer renderer =
						(EventListTableCellRenderer)tc.getCellRenderer();
	
					if(null != renderer){
						renderer.removeAll();
					}
	
					PropertyChangeListener [] plst =
						tc.getPropertyChangeListeners();
	
					for (int tcnt = 0;
						 tcnt < (plst == null?0:plst.length);
						 tcnt++) {
	
						tc.removePropertyChangeListener(
							plst[tcnt]);
					}
	
					tc.setCellRenderer(null);
				}
			}

			PropertyChangeListener [] pchlist =
				_table.getPropertyChangeListeners();

			for(int cnt = 0; cnt < (pchlist == null?0:pchlist.length); cnt++){
				_table.removePropertyChangeListener(pchlist[cnt]);
			}

			_table.removeAll();

			_table = null;
		}

		if(_copyListeners != null){
			_copyListeners.clear();
			_copyListeners = null;
		}

		if(_selectedEvents != null){
			_selectedEvents.clear();
			_selectedEvents = null;
		}

		if(_slotImages != null){
			_slotImages.clear();
			_slotImages = null;
		}

		if(_hiddenSlots != null){
			_hiddenSlots.clear();
			_hiddenSlots = null;
		}

		if(_sortMgr != null){
			_sortMgr.clearCurrentHeaders();
			_sortMgr.clean();
			_sortMgr = null;
		}

		_actionImgIcon = null;
		_beanConfigurer = null;
		_beanDebugger = null;
		_classObj = null;
		_recycleCol = null;

		// The severity colors object is cleaned before being dropped, so it must not be in use
		// elsewhere.
		if(_severityColors != null){
			_severityColors.clean();
		}

		_severityColors = null;

		_severitySlotName = null;
	}
}

package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * This table model maintains a vector of columns.
 * The vector contains all the columns displayed in the view
 */
class EventTableModel extends AbstractTableModel {

  public static final String RETRIEVING_DATA_KEY = "retrieving_data";
  private static final String BOUNDARY_NOTIFICATION = "eventlist_boundary_notification";
  private static final String NOTES_SLOT_NAME = "mc_notes";
  private static final String OPERATIONS_SLOT_NAME = "mc_operations";

  private ResourceBundle _bundle;
  private String _retrievingDataMsg;
  private TableMediator _tableMediator;
  private BeanDebugger _debug;
  private Vector _columns;
  private ArrayList _events;
  private int _virtualSize;
  private int _liveWindowSize;
  /**
   * The default is 10. A system property can override it, and a value that is not an integer keeps
   * the default.
   */
  private int _boundaryNotification = 10;
  private int _upperRangeEventNdx = 0;
  // decides what to do if current file range does not have the needed data
  private int _scrollMode;


  EventTableModel(TableMediator tableMediator) {
    _tableMediator = tableMediator;
    _columns = new Vector();

    _debug = EventList.getBeanDebugger();

    _events = new ArrayList();

    String boundary = System.getProperty(BOUNDARY_NOTIFICATION);
    if (boundary != null) {
      try {
        int bn = Integer.parseInt(boundary);
        _boundaryNotification = bn;
      }
      catch (NumberFormatException e) { //use the default
      }
    }

    _bundle = EventList._resourceBundle;
    // EventList._resourceBundle must already be loaded, and it must contain this key.
    _retrievingDataMsg = _bundle.getString(RETRIEVING_DATA_KEY);
  }


  /**
   * Returns the number of rows in the model. A JTable uses this method to
   * determine how many rows it should display. This method should be quick,
   * as it is called frequently during rendering.
   * @return int
   */
  public int getRowCount() {
    // This returns the virtual size, so the table is sized for every row even though only the
    // window is loaded.
    return _virtualSize;
  }

  /**
   * Returns the number of columns in the model. A JTable uses this method to
   * determine how many columns it should create and display by default.
   * @return int
   */
  public int getColumnCount() {
    return _columns.size();
  }


  /**
   * Returns the value for the cell at columnIndex and rowIndex.
   * Rows outside the live window return a "retrieving data" message.
   *
   * @param row int
   * @param col int
   * @return Object
   */
  public Object getValueAt(int row, int col) {
    Object value;
    String slot = getColumnName(col);

    int xrow = normalizeRow(row);

    // With window start 200 and 50 events, row 260 gives xrow 60. That is past 49, so the cell
    // shows the message followed by 261.
    if (xrow < 0 || xrow > _events.size() - 1) {
      return new String(_retrievingDataMsg + " " + (row + 1));
    }

    CellEvent ce = (CellEvent) _events.get(xrow);

    if (slot.equals(EventList.RECYCLE_SLOT_NAME)) {
      value = String.valueOf(ce.getStatus());
    }
    else if (slot.equals(NOTES_SLOT_NAME) || slot.equals(OPERATIONS_SLOT_NAME)) {
        value = ce.getSlotValue(slot);
    }
    else {
      // Slots that have images return the raw value, so the renderer can pick the image.
      if (_tableMediator.hasImagesForSlot(slot))    {
        value = ce.getSlotValue(slot);
      }
      else {
        value = ce.getFormattedSlotValue(slot);
      }
    }

    return value;
  }


 /**
  * Returns the identifier of the column. If column cannot be found,
  * returns an empty string.
  *
  * @param col int
  * @return String
  */
  public String getColumnName(int col) {
    if(null != _columns && _columns.size() > col && col >= 0)
      return ((TableColumn)_columns.elementAt(col)).getIdentifier().toString();
    else
      return "";
  }


  /**
   * Returns true if the event of index 'row' exists
   * @return boolean
   */
  protected boolean hasData(int row) {
    boolean hasData = false;

    int xrow = normalizeRow(row);
    int sz = _events.size();
    hasData = xrow > -1 && (sz != 0 && sz > xrow);

    return hasData;
  }


  /**
   * A check from beginRow and endRow to see if data is present.
   * If not, we have gone out of range and need to update live window
   * @return boolean
   */
  protected boolean hasData(int beginRow, int endRow) {
    boolean hasData = true;

    // A negative begin row is clamped to the first row. A negative end row becomes the last
    // virtual row.
    if (beginRow < 0) {
      beginRow = 0;
    }

    if (endRow < 0) {
      endRow = _virtualSize - 1;
    }

    int xBeginRow = normalizeRow(beginRow);
    int xEndRow   = normalizeRow(endRow  );

    // Only one boundary event is fired per check, and the upper boundary wins. Scrolling stays off
    // until setEventData runs in mode 0.
    if (xBeginRow < 0) {
      _tableMediator.fireUpperBoundaryEvent(beginRow);
      hasData = false;
      _tableMediator.setEnableScrolling(false);
    }
    else if (xEndRow > _events.size() - 1) {
      _tableMediator.fireLowerBoundaryEvent(endRow);
      hasData = false;
      _tableMediator.setEnableScrolling(false);
    }

    return hasData;
  }


  /**
   * Scroll mode determines what happens when new event data is set:
   *   1 -- the table is notified that its data changed
   *   0 -- scrolling is enabled again
   */
  protected void setScrollMode(int mode) {
    _scrollMode = mode;
  }


  /**
   * Converts a virtual row index into an index in the live window
   */
  private int normalizeRow(int row) {
    int xrow = row - _upperRangeEventNdx;
    return xrow;
  }


  /**
   * Converts a live window index into a virtual row index, -1 if not found
   */
  private int denormalizeRow(int row) {
    // A negative input, such as indexOf not finding the event, gives -1.
    int xrow = -1;

    if (row >= 0) {
      xrow  = row + _upperRangeEventNdx;
    }

    return xrow;
  }


  void clearColumns() {
    _columns.removeAllElements();
  }

  /**
   * This cleans every held event. The virtual size and window start are left unchanged.
   */
  public void clean() {
     clearColumns();
     if (_events != null) {
        for (int cnt = 0; cnt < _events.size(); cnt++ ) {
           CellEvent ce = ((CellEvent) _events.get(cnt));
           ce.clean();
        }
        _events.clear();
     }
  }

  /**
   * Adds a column to the Table.
   *
   * @param col TableColumn
   */
  void addColumn(TableColumn col) {
    _columns.add(col);
  }

  /**
   * Inserts a column into the Table at the given position.
   *
   * @param col TableColumn
   * @param position int
   */
  void addColumn(TableColumn col, int position) {
    // Vector throws if the position is outside 0..size.
    _columns.insertElementAt(col, position);
  }

  /**
   * Gets the Table Column at given index.
   *
   * @param index int
   */
  TableColumn getColumn(int index) {
    if (!_columns.isEmpty() && _columns.size()>index) return (TableColumn) _columns.get(index);
    return null;
  }
  /**
   * Removes a column from the Table and returns its former index, -1 if absent.
   *
   * @param col TableColumn
   */
  int removeColumn(TableColumn col)
  {
    int index = -1;
    // Only the first occurrence is removed.
    if (!_columns.isEmpty() && _columns.contains(col)) {
      index = _columns.indexOf(col);
      _columns.removeElement(col);
    }
    return index;
  }

  // replaces the live window of events
  void setEventData(int virtualSize, int upperRangeEventNdx, ArrayList srcEvents) {
    _upperRangeEventNdx = upperRangeEventNdx;
    _virtualSize    = virtualSize;
    _events         = srcEvents;
    _liveWindowSize = srcEvents.size();

    //Event trigger is different based on mode fired from
    if (_scrollMode == TableMediator.KEYBOARD_SCROLL_MODE) {
      fireTableDataChanged();
    }
    else if (_scrollMode == TableMediator.MOUSE_SCROLL_MODE) {
      _tableMediator.setEnableScrolling(true);
    }
  }


  /**
   * The events are cleaned before the list is replaced. The window start and window size keep
   * their old values.
   */
  void unsetEventData() {
    _virtualSize = 0;

    if (_events != null) {
       for (int i = 0; i < _events.size(); i++) {
          CellEvent ce = (CellEvent) _events.get(i);
          ce.clean();
       }
       _events.clear();
    }
    _events = new ArrayList();

    fireTableDataChanged();
  }


  CellEvent getEventAtRow(int row) {
    CellEvent ce = null;

    if (hasData(row)) {
      ce = (CellEvent) _events.get(normalizeRow(row));
    }

    return ce;
  }


  int getRow4Event(CellEvent ce) {
    return denormalizeRow(_events.indexOf(ce));
  }


  void setBoundaryNotification(int boudaryNotification) {
    _boundaryNotification = boudaryNotification;
  }


  /**
   * Used by TableMediator to check for upper boundaries
   */
  boolean checkUpperBounds(int row) {
    boolean update = false;

    // With window start 100 and notification 10, row 105 gives 5 ≤ 10, which is true. This is
    // never true while the window starts at row 0.
    if (row >= 0 && _upperRangeEventNdx > 0) {
      if (row - _upperRangeEventNdx  <= _boundaryNotification) {
        update = true;
      }
    }

    return update;
  }


  /**
   * Used by TableMediator to check for lower boundaries
   */
  boolean checkLowerBounds(int row) {
    boolean update = false;

   /*
    * The end of the list is reached when the live window covers the
    * rest of the virtual result.
    */
    if (row > 0 && (_virtualSize - (_upperRangeEventNdx + _liveWindowSize)) > 0  &&
        (_upperRangeEventNdx + _liveWindowSize) - row <= _boundaryNotification) {
      update = true;
    }

    return update;
  }
}

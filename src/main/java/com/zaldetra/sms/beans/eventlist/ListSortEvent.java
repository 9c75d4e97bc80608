package com.zaldetra.sms.beans.eventlist;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

// List sorting event
public class ListSortEvent extends EventObject {
  // Sorting direction
  public static final int ASCENDING = 0;
  public static final int DESCENDING = 1;
  /**
   * NONE has the same value as ASCENDING, so a missing slot reads as ascending.
   */
  public static final int NONE = 0; // Missing slot

  // Sort priority specifies whether slot was first, second or third sorted
  public static final int FIRST = 1;
  public static final int SECOND = 2;
  public static final int THIRD = 3;

  private HashMap _directions;
  private LinkedList _orders;

  public ListSortEvent(Object source, HashMap directions,
			             LinkedList orders) {
    super(source);
    _directions = directions;
    _orders = orders;
  }

  /**
   * The iterator walks the caller's list directly, not a copy.
   */
  public Iterator getSortOrder() {
    return _orders.iterator();
  }

  public int getSortDirection(String slot) {
    int direction = NONE; // Missing slot
    if (_directions.containsKey(slot)) {
      // The map values must be Integer objects, or this cast throws ClassCastException.
      direction = ((Integer) _directions.get(slot)).intValue();
    }
    return direction;
  }
}

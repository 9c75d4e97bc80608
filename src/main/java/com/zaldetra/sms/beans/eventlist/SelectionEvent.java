package com.zaldetra.sms.beans.eventlist;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * An event that characterizes a change in the current selection of
 * an Event List. The EventListSelectionListener interface will
 * receive these events.
 *
 * @see com.zaldetra.sms.beans.eventlist.EventListSelectionListener
 */
public class SelectionEvent extends EventObject {
  private LinkedList _selectedEvents;

  /**
   * Constructs a new selection event
   */
  public SelectionEvent(Object source, LinkedList selectedEvents) {
    super(source);
    // The list is stored by reference. The getter copies it, so listeners cannot alter it, but
    // later changes made by the creator do show through.
    _selectedEvents = selectedEvents;
  }

  /**
   * Returns a copy of the list of the currently selected events.
   *
   * @return List
   */
  public LinkedList getSelectedEvents() {
	  return new LinkedList(_selectedEvents);
  }
}

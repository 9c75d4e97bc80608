package com.zaldetra.sms.beans.eventlist;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * An event that characterizes an extension to the Event List selection that has not been verified
 * yet. The EventListSelectionListener will receive these events.
 *
 * @see com.zaldetra.sms.beans.eventlist.EventListSelectionListener
 */
public class SelectionExtensionEvent extends EventObject {
	private LinkedList _missingIndexes;
  private int _start;
  private int _end;
/**
 * Constructs a new selection extension event.
 */
 public SelectionExtensionEvent(Object source, LinkedList missingIndexes, int start, int end) {
    super(source);
    // The list is stored by reference, and the getter returns it uncopied. Changes one listener
    // makes are therefore seen by every other listener of the same event.
    _missingIndexes = missingIndexes;
    _start = start;
    _end = end;
 }
/**
 * Returns a list of intervals that need to be verified by the display code.
 *
 * @return List
 * @see #start()
 * @see #end()
 */
  public LinkedList missingIndexes() {
	  // Unlike SelectionEvent.getSelectedEvents, this returns the stored list itself.
	  return _missingIndexes;
  }
/**
 * Represents the index in the missing intervals that the selection
 * was extended started at.
 *
 * @return int
 */
  public int start() {
    return _start;
  }
/**
 * Represents the index in the missing intervals that the selection
 * was extended to.
 *
 * @return int
 */
  public int end() {
    return _end;
  }
}

/*
 * Holds a list of slots, and optionally the cell and event class name it applies to. The
 * one-argument constructor leaves both of those null, and getSlots returns the very list that was
 * passed in.
 */
package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.LinkedList;

public class EventListSlotOrder {
  private LinkedList _slots;
  private CellIdentifier _cell;
  private String _evtClass;


  public EventListSlotOrder(LinkedList slots) {
    _slots = slots;
  }


  public EventListSlotOrder(LinkedList slots, CellIdentifier cell,
    String eventClassName) {
    _cell = cell;
    _slots = slots;
    _evtClass = eventClassName;
  }


  public LinkedList getSlots() {
    return _slots;
  }


  public CellIdentifier getCell() {
    return _cell;
  }


  public String getEventClass() {
    return _evtClass;
  }
}

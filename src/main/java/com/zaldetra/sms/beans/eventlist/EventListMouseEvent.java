/*
 * Mouse event for the event list: it pairs the raw Swing mouse event with the cell event under the
 * pointer, the slot name and the row, and uses the cell event as the event source.
 */
package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.beans.mcobject.CellEvent;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class EventListMouseEvent extends EventObject {

	private CellEvent _event;
	private MouseEvent _mouseEvent;
	private String _slot;
	private int _row;

	public EventListMouseEvent(CellEvent event, MouseEvent mouseEvent, String slot, int row) {
		super(event);
		_event = event;
		_mouseEvent = mouseEvent;
		_slot = slot;
		_row = row;
	}

	public CellEvent getEvent() {
		return _event;
	}

	public MouseEvent getMouseEvent() {
		return _mouseEvent;
	}

	public String getSlot() {
		return _slot;
	}

	public int getRow() {
		return _row;
	}

	/**
	 * Builds a bracketed string of all four fields for debug output; a null field prints as null.
	 */
	public String toString() {
		String e = "[CellEvent:" + _event + "] [MouseEvent:" + _mouseEvent +
					"] [Slot:" + _slot + "] [Row:" + _row + "]";
		return e;
	}

}

/*
 * Event passed to boundary listeners, carrying the source list and the int index given to
 * fireBoundaryEvent.
 */
package com.zaldetra.sms.beans.eventlist;

import java.util.EventObject;

public class BoundaryEvent extends EventObject {
	private int _boundaryEventIndex;

	public BoundaryEvent(Object source, int boundaryEventIndex) {
		super(source);
		_boundaryEventIndex = boundaryEventIndex;
	}

	public int getBoundaryEventIndex() {
		return _boundaryEventIndex;
	}
}

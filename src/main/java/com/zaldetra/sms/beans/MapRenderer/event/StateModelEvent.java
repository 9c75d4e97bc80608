/*
 * Event that carries only its source and is passed to StateModelListener.modelChanged.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventObject;

public class StateModelEvent extends EventObject {
	public StateModelEvent(Object source) {
		super(source);
	}
}

/*
 * Event that carries only its source and is passed to every MapModelListener callback.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventObject;

public class MapModelEvent extends EventObject {
	public MapModelEvent(Object source) {
		super(source);
	}
}

/*
 * Event that carries only its source and is passed to every MapComponentModelListener callback.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventObject;

public class MapComponentModelEvent extends EventObject {
	public MapComponentModelEvent(Object source) {
		super(source);
	}
}

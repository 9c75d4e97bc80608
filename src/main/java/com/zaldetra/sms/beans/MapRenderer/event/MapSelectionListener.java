/*
 * Four overloads of valueChanged, one per event type; Java picks the overload from the argument's
 * static type.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventListener;

public interface MapSelectionListener extends EventListener {
	public void valueChanged(MapDeleteEvent e);
	public void valueChanged(MapSelectionEvent e);
	public void valueChanged(MapDrillDownEvent e);
	public void valueChanged(MapReshapeEvent e);
}

/*
 * Four callbacks: changed, added and removed map objects, and a changed page, each receiving a
 * MapModelEvent.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventListener;

public interface MapModelListener extends EventListener {
	public void mapObjectChanged(MapModelEvent e);
	public void mapObjectAdded(MapModelEvent e);
	public void mapObjectRemoved(MapModelEvent e);
	public void mapPageChanged(MapModelEvent e);
}

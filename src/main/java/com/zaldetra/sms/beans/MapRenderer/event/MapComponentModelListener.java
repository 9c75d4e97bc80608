/*
 * Callbacks for a changed component, a changed category and a removed component, each receiving a
 * MapComponentModelEvent.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventListener;

public interface MapComponentModelListener extends EventListener {
	public void mapComponentChanged(MapComponentModelEvent e);
	public void mapComponentCategoryChanged(MapComponentModelEvent e);
	public void mapComponentRemoved(MapComponentModelEvent e);
}

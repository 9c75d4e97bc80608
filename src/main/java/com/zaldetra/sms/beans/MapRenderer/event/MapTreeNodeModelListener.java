/*
 * DefaultMap's MapTreeNodeModelHandler implements this to reselect a component.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventListener;

public interface MapTreeNodeModelListener extends EventListener {
	public void mapTreeNodeChanged(MapTreeNodeModelEvent e);
}

/*
 * Single callback that receives a StateModelEvent when a state model changes.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import java.util.EventListener;

public interface StateModelListener extends EventListener {
	public void modelChanged(StateModelEvent e);
}

/*
 * Callbacks for a list nearing its top or bottom edge; fireBoundaryEvent picks one of them by its
 * boundary code.
 */
package com.zaldetra.sms.beans.eventlist;

import java.util.EventListener;

public interface EventListBoundaryListener extends EventListener {
	public void approachingUpperBoundary(BoundaryEvent event);
	public void approachingLowerBoundary(BoundaryEvent event);
}

/*
 * Argument-free callback for a copy request, registered through EventList onto its table mediator.
 */
package com.zaldetra.sms.beans.eventlist;

public interface EventCopyListener {
	public void eventCopyRequested();
}

package com.zaldetra.sms.beans.eventlist;

import java.util.EventListener;

/**
 * The listener interface for receiving list-sorting events.
 * When the list sorting event occurs, the listener's listSorted()
 * method is invoked.
 *
 * @see ListSortEvent
 */
public interface ListSortListener extends EventListener {
	/**
	 * Called with the event for a sort; getSortDirection gives each slot's direction.
	 */
	void listSorted(ListSortEvent le);
}

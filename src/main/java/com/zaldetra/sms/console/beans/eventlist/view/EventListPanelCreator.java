/*
 * Maps a panel type code to a concrete event list panel, building it on the given mediator.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.console.beans.eventlist.EventListMediator;

public class EventListPanelCreator implements IEventListPanelCreator {
	/**
	 * Constructor.
	 */
	public EventListPanelCreator() {
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.view.IEventListPanelCreator#createPanel(int, EventListMediator)
	 */
	public IEventListPanel createPanel(int type, EventListMediator elm) {
		IEventListPanel elPanel = null;

		// Only STD_TABBED is handled; any other type falls through and the method returns null.
		switch (type) {
		case STD_TABBED:
			elPanel = new TabbedEventListPanel(elm);
			break;
		}

		return elPanel;
	}
}

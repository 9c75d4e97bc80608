/*
 * Opens a new event list for a selected collector through the event list mediator; other
 * identifiers are only logged or ignored.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;

/**
 * Provide the action for opening a new event list.
 * 
 */
public class ViewEventsCommand extends AbstractCollectorCommand {

    public ViewEventsCommand(IEventListMediator eventlistMediator) {
        super(eventlistMediator);
    }

    /**
     * A CollectorIdentifier is logged and passed to createNewEventList, and a CellIdentifier is
     * only logged. Any other type, including null, fails both instanceof tests and does nothing.
     */
    public void execute(Identifier ident) {
        // Only CollectorIdentifiers open an event list
        if (ident instanceof CollectorIdentifier) {
            _debugCoord.debugIt("ViewEventsCommand: Viewing events on  " + ident, "EventsView",
                    1);
            _eventlistMediator.createNewEventList((CollectorIdentifier) ident);
        } else if (ident instanceof CellIdentifier) {
            _debugCoord.debugIt("ViewEventsCommand: Viewing events on self at  " + ident, "EventsView",
                    1);
        }
    }

}

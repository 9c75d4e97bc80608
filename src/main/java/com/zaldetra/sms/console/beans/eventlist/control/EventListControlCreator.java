package com.zaldetra.sms.console.beans.eventlist.control;

import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;

import java.util.Vector;

/**
 * This class implements the IEventListControlCreator interface thereby 
 * allowing the AbstractEventListMediator class to create a 
 * new control for an event list.
 */
public class EventListControlCreator implements IEventListControlCreator {
	
    /**
     * Reference to the mediator that contains class level information
     * about the event list
     */
    private AbstractEventListMediator _eventListMediator;

    /**
     * Constructor for an event list control creator.
     */
    public EventListControlCreator(AbstractEventListMediator eventListMediator) {
        // The mediator is handed to every control this creator builds.
        _eventListMediator = eventListMediator;
    } // End-of-EventListControlCreator()

    
    /**
     * Creates a controller for an event list. <p>
     * @param evntLstIdent The event list identifier that makes up a
     *                     unique event list component
     * @param actions The set of actions that are available to the
     *                event list
     * @return The new controller for the event list
     */ 
    @Override
    public IEventListControl createController(EventListIdentifier evntLstIdent,
											 Vector actions) {
        IEventListControl control;
        // A new control is created on every call; nothing is cached or reused here.
        control = new EventListControl(_eventListMediator, evntLstIdent, actions);
        return control;
    } // End-of-createController()



    @Override
    public IEventListControl createController(EventListIdentifier evntLstIdent,
                                             Vector actions,
                                             boolean forceToFloat,
                                             String extraWhereClause) {
        IEventListControl control;
        // forceToFloat and extraWhereClause are passed through unchanged.
        control = new EventListControl(_eventListMediator, evntLstIdent, actions, forceToFloat, extraWhereClause);
        return control;
    }
}

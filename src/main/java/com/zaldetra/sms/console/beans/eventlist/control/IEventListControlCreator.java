package com.zaldetra.sms.console.beans.eventlist.control;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;

import java.util.Vector;

/**
 * This object contains the definition of a control creator.
 * It provides a simple mechanism for creating an event list 
 * control object.
 */
public interface IEventListControlCreator {

    /**
     * Creates an event list control
     * @param evntLstIdent The event list parameters (name, group,
     *                     cell, application) that identify a 
     *                     listview uniquely
     * @param actions The actions that have been registered specific to
     *                the event list
     */
    public IEventListControl createController(EventListIdentifier evntLstIdent,
                                             Vector actions);

    /**
     * Creates an event list control
     * @param evntLstIdent The event list parameters (name, group,
     *                     cell, application) that identify a 
     *                     listview uniquely
     * @param actions The actions that have been registered specific to
     *                the event list
     * @param forceToFloat set this to true if you don't want the event list to be docked.
     * @param extraWhereClause an extra where clause to filter events.
     */
    public IEventListControl createController(EventListIdentifier evntLstIdent,
                                             Vector actions,
                                             boolean forceToFloat,
                                             String extraWhereClause);
} // End-of-interface {}

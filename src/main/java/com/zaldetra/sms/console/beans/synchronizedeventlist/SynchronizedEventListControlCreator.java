package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControlCreator;

import java.util.Vector;

/**
 * Builds SynchronizedEventListControl instances that all share the one mediator given at
 * construction.
 */
public class SynchronizedEventListControlCreator
        implements IEventListControlCreator
{
    private SynchronizedEventListMediator synchronizedEventListMediator_;

    public SynchronizedEventListControlCreator(SynchronizedEventListMediator eventListMediator)
    {
        this.synchronizedEventListMediator_ = eventListMediator;
    }


    /**
     * Creates a SynchronizedEventListControl as a model is for the event list view.
     * @param evntLstIdent The identifier for the event view selected.
     * @param actions the actions to attach to the SynchronizedEventListControl's
     * event view.
     * @return An IEventListControl implementation.
     */
    public IEventListControl createController(EventListIdentifier evntLstIdent,
                                  Vector actions)
    {
        // The mediator in this package calls the four-argument overload below, not this one.
        return new SynchronizedEventListControl(synchronizedEventListMediator_,
                                        evntLstIdent,
                                        actions);
    }


    /**
     * Creates a SynchronizedEventListControl as a model is for the event list view.
     * This method is used when the forceToFloat and/or extraWhereClause needs to be set on opening.
     * @param evntLstIdent The identifier for the event view selected.
     * @param actions the actions to attach to the SynchronizedEventListControl's
     * event view.
     * @param forceToFloat Will display all non-number types as float in the table.
     * @param extraWhereClause An extra where clause to filter collectors on.
     * @return An IEventListControl implementation.
     */
    public IEventListControl createController(EventListIdentifier evntLstIdent,
                                  Vector actions,
                                  boolean forceToFloat,
                                  String extraWhereClause)
    {
        // The actions Vector is passed on as given. The mediator hands in a clone, so a control
        // adding or clearing actions leaves the mediator's list unchanged.
        return new SynchronizedEventListControl(synchronizedEventListMediator_,
                                        evntLstIdent,
                                        actions, forceToFloat, extraWhereClause);
    }
    
}

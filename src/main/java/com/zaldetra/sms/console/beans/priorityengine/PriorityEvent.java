package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * Class defining a priority event
 */
public class PriorityEvent
    extends EventObject
{
    /**
     * The source is kept here as well so clone() can rebuild the event from it. EventObject's own
     * source field is transient and lost on serialization.
     */
    private Object _source;
    private LinkedList _collectors;
    private LinkedList _priorityNumbers;
    private CollectorIdentifier _identifier;
    private PriorityNumber _priNum;

    /**
     * Set up the event
     * 
     * @param source Object that created the event
     * @param collectors Collector identifiers involved with this event
     * @param priorityNumbers Priority numbers associated with this event
     */
    public PriorityEvent(Object source, LinkedList collectors, LinkedList priorityNumbers)
    {
        super(source);
        _source = source;
        _collectors = collectors;
        _priorityNumbers = priorityNumbers;
    }

    /**
     * Returns the collectors involved in this event
     * 
     * @return collector identifiers
     */
    public LinkedList getCollectors()
    {
        return _collectors;
    }

    /**
     * Returns the priority numbers associated with this event
     * 
     * @return priority numbers
     */
    public LinkedList getPriorities()
    {
        return _priorityNumbers;
    }

    /**
     * Clones the priority event
     * 
     * @return clone of this event
     */
    public Object clone()
    {
        // Shallow: the new event holds the same two lists, so a listener that changes them changes
        // them for every other listener.
        return new PriorityEvent(_source, _collectors, _priorityNumbers);
    }
}

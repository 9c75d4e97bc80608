/*
 * Event carrying a source plus linked lists of collectors and counters, delivered to
 * CounterListener instances by the engine's fireCounterEvent.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventObject;
import java.util.LinkedList;

public class CounterEvent extends EventObject
{

    private Object _source;

    private LinkedList _collectors;
    private LinkedList _counters;

    public CounterEvent(Object source, LinkedList collectors, LinkedList counters)
	{

	super(source);
	_source = source;
	_collectors = collectors;
	_counters = counters;
    }

    public LinkedList getCollectors()
	{
	return _collectors;
    }

    public LinkedList getCounters()
	{
	return _counters;
    }

    /**
     * Only the event object is new. The source and both lists are shared with the original.
     */
    public Object clone()
	{
	return new CounterEvent(_source, _collectors, _counters);
    }

}

/*
 * Event carrying a source, the linked list of collectors it concerns and a linked list of severity
 * numbers. The engine selects per-cell listeners from the first collector's cell.
 */
package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.EventObject;
import java.util.LinkedList;

public class SeverityEvent extends EventObject
{

    private Object _source;
    private LinkedList _collectors;
    private LinkedList _severityNumbers;
    private CollectorIdentifier _identifier;
    private SeverityNumber _sevNum;

    public SeverityEvent(Object source, LinkedList collectors, LinkedList severityNumbers)
	{

	super(source);
	_source = source;
	_collectors = collectors;
	_severityNumbers = severityNumbers;
    }

    public LinkedList getCollectors()
	{
	return _collectors;
    }

    public LinkedList getSeverities()
	{
	return _severityNumbers;
    }

    /**
     * The clone shares its source and both lists with the original; only the event object is new.
     */
    public Object clone()
	{
	return new SeverityEvent(_source, _collectors, _severityNumbers);
    }

}

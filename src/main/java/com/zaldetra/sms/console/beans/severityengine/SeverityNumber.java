/*
 * Severity summary for one collector: its severity, an event count, the status that produced the
 * severity and an unacknowledged event count. A collector can be attached later.
 */
package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Severity;

public class SeverityNumber
{

    private Severity _severity;
    private int _number;
    private String _status;
    /**
     * Stays null until setCollector is called, since the constructor never sets it.
     */
    private CollectorIdentifier _collector = null;
    private int _unacknowledgedEvents;

    public SeverityNumber(Severity severity, int number, String status, int unacknowledgedEvents)
	{
	
	_severity = severity;
	_status = status;
	_number = number;
	_unacknowledgedEvents = unacknowledgedEvents;
    }

    public Severity getSeverity()
	{
	return _severity;
    }

    public int getNumber()
	{
	return _number;
    }

    public String getStatus()
	{
	return _status;
    }

    public int getUnacknowledgedEvents()
	{
	return _unacknowledgedEvents;
    }

    /**
     * Two objects are equal when severity, number, status (compared null-safely) and
     * unacknowledged count all match. The collector is not compared.
     */
    public boolean equals(Object compareObj)
	{
	boolean eq = false;
	if (compareObj != null && compareObj instanceof SeverityNumber)
	    {
	    SeverityNumber compSevNum = (SeverityNumber) compareObj;
	    boolean sev = compSevNum.getSeverity().equals(this.getSeverity());
	    boolean num = (compSevNum.getNumber() == this.getNumber());
	    boolean stat = (compSevNum.getStatus() == null ? this.getStatus() == null : compSevNum.getStatus().equals(this.getStatus()));
	    boolean unack = (compSevNum.getUnacknowledgedEvents() == this.getUnacknowledgedEvents());
	    eq = sev & num & stat && unack;
	    }
	return eq;
    }

    /**
     * The status and the collector are left out of this text.
     */
    public String toString()
	{
	return "[SeverityNumber: " + _severity + ", " + _number + ", " + _unacknowledgedEvents + "]";
    }

    public CollectorIdentifier getCollector()
	{
	return _collector;
    }

    public void setCollector(CollectorIdentifier collector)
	{
	_collector = collector;
    }
}

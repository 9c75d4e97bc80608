/*
 * Event reporting a group's name and severity, delivered by the engine to the listeners registered
 * under that group name.
 */
package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.util.Severity;

import java.util.EventObject;

public class SeverityGroupEvent extends EventObject
{

    private Severity _severity;
    private String _name;

    public SeverityGroupEvent(Object source, String groupName, Severity groupSeverity)
	{

	super(source);
	_name = groupName;
	_severity = groupSeverity;
    }

    public String getGroupName()
	{
	return _name;
    }

    public Severity getGroupSeverity()
	{
	return _severity;
    }

}

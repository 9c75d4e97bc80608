package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.util.Priority;

import java.util.EventObject;

/**
 * Class describing a priority group event
 */
public class PriorityGroupEvent
    extends EventObject
{
    /**
     * firePriorityGroupEvent routes by its own name argument and uses this name only in its debug
     * message.
     */
    private String _name;
    private Priority _priority;

    /**
     * Set up the priority group event
     * 
     * @param source source
     * @param groupName priority group
     * @param groupPriority priority of the group
     */
    public PriorityGroupEvent(Object source, String groupName, Priority groupPriority)
    {
	super(source);
	_name = groupName;
	// Stored as given; null is not rejected.
	_priority = groupPriority;
    }

    /**
     * Returns the priority group
     * 
     * @return priority group
     */
    public String getGroupName()
    {
	return _name;
    }

    /**
     * Returns the group's priority
     * 
     * @return priority
     */
    public Priority getGroupPriority()
    {
	return _priority;
    }
}

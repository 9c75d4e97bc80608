package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Priority;

/**
 * A PriorityNumber represents a particular priority severity and the number of collectors with that severity in a given status.
 *
 */
public class PriorityNumber
{
    /**
     * The collector is set apart from the constructor and is not part of equals().
     */
    private Priority _priority;
    private int _number;
    private String _status;
    private CollectorIdentifier _collector = null;

    /**
     * Sets up the priority number
     * 
     * @param priority severity
     * @param number number of collectors with this severity
     * @param status status
     */
    public PriorityNumber(Priority priority, int number, String status)
    {
        _priority = priority;
        _status = status;
        _number = number;
    }

    /**
     * Returns the priority represented by this object
     * 
     * @return priority
     */
    public Priority getPriority()
    {
        return _priority;
    }

    /**
     * Returns the number for this priority number
     * 
     * @return number
     */
    public int getNumber()
    {
        return _number;
    }

    /**
     * Returns the status for this priority number
     * 
     * @return status
     */
    public String getStatus()
    {
        return _status;
    }

    /**
     * Compares the given object to this one
     * 
     * @param compareObj Object to compare to
     * @return true if the same, false if not
     */
    public boolean equals(Object compareObj)
    {
        boolean eq = false;
        // Equal only when priority, number and status all match. For example, (P, 3, null) equals
        // (P, 3, null) but not (P, 3, "open").
        if ((compareObj != null) && ((compareObj instanceof PriorityNumber)))
        {
            PriorityNumber compSevNum = (PriorityNumber)compareObj;
            // Throws NullPointerException if the other object's priority is null.
            boolean sev = compSevNum.getPriority().equals(this.getPriority());
            boolean num = compSevNum.getNumber() == getNumber();
            // Null-safe: two null statuses count as equal.
            boolean stat = (compSevNum.getStatus() == null)
                    ? getStatus() == null
                    : compSevNum.getStatus().equals(getStatus());

            // Non-short-circuit AND; all three comparisons have already been evaluated.
            eq = sev & num & stat;
        }
        return eq;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Priority has no hashCode of its own; its equals() compares the name, among others.
        int result = (_priority == null) ? 0 : String.valueOf(_priority.getPriority()).hashCode();
        result = 31 * result + _number;
        result = 31 * result + ((_status == null) ? 0 : _status.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Omits status and collector, so two unequal objects can print the same.
        return "[PriorityNumber: " + _priority + ", " + _number + "]";
    }

    /**
     * Returns the collector to which this priority number is associated
     * 
     * @return collector
     */
    public CollectorIdentifier getCollector()
    {
        return _collector;
    }

    /**
     * Sets the collector to which this priority number is associated
     * 
     * @param collector collector id
     */
    protected void setCollector(CollectorIdentifier collector)
    {
        _collector = collector;
    }
}

package com.zaldetra.sms.util;

import java.io.Serializable;

/**
 * This object is a data transfer object for use with
 * Priority information
 */
public class PriorityNumber implements Serializable {
    private String _priority;
    private int _totalCount;
    private String _status;
    private CollectorIdentifier _collector;

    /**
     * The constructor
     */
    public PriorityNumber(String priority, int totalCount, String status) {
        _collector = null;
        _priority = priority;
        _status = status;
        _totalCount = totalCount;
    }

    /**
     * The constructor
     */
    public PriorityNumber() {
        // Fields stay at their defaults: null strings and a count of 0.
        _collector = null;
    }

    /**
     * Gets the priority
     * @return String The priority
     */
    public String getPriority() {
        return _priority;
    }

    /**
     * Gets the total count
     * @return int The total count
     */
    public int getTotalCount() {
        return _totalCount;
    }

    /**
     * Gets the status
     * @return String The status
     */
    public String getStatus() {
        return _status;
    }

    /**
     * Overrides Object.equals()
     * @param compareObj Object
     * @return boolean True if the two objects are the same
     */
    public boolean equals(Object compareObj) {
        boolean eq = false;
        // A null argument fails the instanceof test and so gives false.
        if ((compareObj != null) && (compareObj instanceof PriorityNumber)) {
            PriorityNumber compSevNum = (PriorityNumber)compareObj;
            // The argument's priority must be non-null here. Status, by contrast, is compared
            // null-safely below.
            boolean sev = compSevNum.getPriority().equals(this.getPriority());
            boolean num = compSevNum.getTotalCount() == this.getTotalCount();
            boolean stat = compSevNum.getStatus() == null
                    ? this.getStatus() == null
                    : compSevNum.getStatus().equals(this.getStatus());
            // The collector is not part of equality. Two objects differing only in collector are
            // equal.
            eq = sev & num & stat;
        }
        return eq;
    }

    /**
     * Overrides Object.toString()
     * @return String A string description of this object
     */
    public String toString() {
        // Status and collector are left out. For example, priority "P1" with count 4 prints
        // "[PriorityNumber: P1, 4]".
        return "[PriorityNumber: " + _priority + ", " + _totalCount + "]";
    }

    /**
     * Gets the collector
     * @return CollectorIdentifier The collector
     */
    public CollectorIdentifier getCollector() {
        return _collector;
    }

    /**
     * Sets the collector
     * @param collector CollectorIdentifier The collector
     */
    protected void setCollector(CollectorIdentifier collector) {
        // Protected, so only subclasses and this package can attach a collector.
        _collector = collector;
    }

    /**
     * Set the priority
     * @param priority The priority
     */
    public void setPriority(String priority) {
        _priority = priority;
    }

    /**
     * Sets the number of events with the matching priority
     * @param totalCount int
     */
    public void setTotalCount(int totalCount) {
        _totalCount = totalCount;
    }

    /**
     * Sets the status
     * @param status The status
     */
    public void setStatus(String status) {
        _status = status;
    }

}

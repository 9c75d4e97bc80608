package com.zaldetra.sms.util;

import java.io.Serializable;

/**
 * This object is a data transfer object for use with
 * severity information
 */
public class SeverityNumber implements Serializable {
    private String _severity;
    private int _totalCount;
    private String _status;
    private CollectorIdentifier _collector;

    /**
     * The constructor
     */
    public SeverityNumber(String severity, int totalCount, String status) {
        _collector = null;
        _severity = severity;
        _status = status;
        _totalCount = totalCount;
    }

    /**
     * The constructor
     */
    public SeverityNumber() {
        // Fields keep their defaults: null strings and a count of 0.
        _collector = null;
    }

    /**
     * Gets the severity
     * @return String The severity
     */
    public String getSeverity() {
        return _severity;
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
        if ((compareObj != null) && (compareObj instanceof SeverityNumber)) {
            SeverityNumber compSevNum = (SeverityNumber)compareObj;
            // The argument's severity must be non-null. Status is compared null-safely below.
            boolean sev = compSevNum.getSeverity().equals(this.getSeverity());
            boolean num = compSevNum.getTotalCount() == this.getTotalCount();
            boolean stat = compSevNum.getStatus() == null
                    ? this.getStatus() == null
                    : compSevNum.getStatus().equals(this.getStatus());
            // The collector is ignored, so objects that differ only in collector are equal.
            eq = sev & num & stat;
        }
        return eq;
    }

    /**
     * Overrides Object.toString()
     * @return String A string description of this object
     */
    public String toString() {
        // Status and collector are omitted. For example, severity "MAJOR" with count 3 prints
        // "[SeverityNumber: MAJOR, 3]".
        return "[SeverityNumber: " + _severity + ", " + _totalCount + "]";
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
    public void setCollector(CollectorIdentifier collector) {
        _collector = collector;
    }

    /**
     * Set the severity
     * @param severity The severity
     */
    public void setSeverity(String severity) {
        _severity = severity;
    }

    /**
     * Sets the number of events with the matching severity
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

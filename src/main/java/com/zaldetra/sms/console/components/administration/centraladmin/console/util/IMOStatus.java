/*
 * Holds the status of one component, identified by its cell name and ID. It keeps a primary status
 * and, optionally, a secondary status through AbstractStatus, plus an impacting-event status. The
 * constructors set the identity and the event status. The SLA, schedule, manual, priority,
 * run-state and sub-type values keep their defaults until setOtherStatus replaces all six at once.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.beans.common.util.AbstractStatus;
import com.zaldetra.sms.console.beans.common.Constants;

public class IMOStatus extends AbstractStatus
{

    private String _smoID = null;

    private String _cellName = null;

    /**
     * The constructors always overwrite this default with their argument, which may be null.
     */
    private String _impactEventStatus = Constants.STATUS_NONE;

    private String _slaStatus = Constants.SLA_STATUS_NO_SLAS;
    private String _schedStatus = Constants.SCHEDULE_STATUS_IN;
    /**
     * Unlike the fields around it, this has no default and stays null until setOtherStatus runs.
     */
    private String _manualStatus;

    private String _priority = Constants.PRIORITY_PRIORITY_UNKNOWN;

    private String _runState = "STATE_UNKNOWN";

    private String _subType = "NONE";

    public IMOStatus(
        final String cellName,
        final String smoID,
        final String primary,
        final String impactEventStatus)
    {
        super(primary);
        _cellName = cellName;
        _smoID = smoID;
        _impactEventStatus = impactEventStatus;
    }

    public IMOStatus(
        final String cellName,
        final String smoID,
        final String primary,
        final String secondary,
        final String impactEventStatus)
    {
        super(primary, secondary);
        _cellName = cellName;
        _smoID = smoID;
        _impactEventStatus = impactEventStatus;
    }

    public String getCellName()
    {
        return _cellName;
    }

    public String getSmoId()
    {
        return _smoID;
    }

    public String getImpactingEventStatus()
    {
        return _impactEventStatus;
    }

    public String getSLAStatus()
    {
        return _slaStatus;
    }

    public String getScheduleStatus()
    {
        return _schedStatus;
    }

    public String getManualStatus()
    {
        return _manualStatus;
    }

    public String getPriority()
    {
        return _priority;
    }

    public String getRunSate()
    {
        return _runState;
    }

    public String getSubType()
    {
        return _subType;
    }

    /**
     * Overwrites all six values together, including with nulls; none of them can be set alone.
     */
    public void setOtherStatus(
        final String slaStat,
        final String schedStat,
        final String manualStat,
        final String priority,
        final String strRunState,
        final String strSubType)
    {
        _slaStatus = slaStat;
        _schedStatus = schedStat;
        _manualStatus = manualStat;
        _priority = priority;

        _runState = strRunState;

        _subType = strSubType;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Prints only cell, ID, primary and secondary; for example, cell c1 and ID 42 give a
        // string starting "SmoStatus [c1,42,".
        sb.append("SmoStatus [");
        sb.append(_cellName);
        sb.append(",");
        sb.append(_smoID);
        sb.append(",");
        sb.append(getPrimary());
        sb.append(",");
        sb.append(getSecondary());
        sb.append("]");
        return sb.toString();
    }
}

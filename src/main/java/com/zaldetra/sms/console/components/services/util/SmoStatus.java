/*
 * Holds one SMO's status within a cell: primary and optional secondary status via AbstractStatus,
 * an impacting-event status set at construction, and SLA, schedule, manual and priority values
 * that keep their defaults until setOtherStatus replaces all four together.
 */
package com.zaldetra.sms.console.components.services.util;

import com.zaldetra.sms.console.beans.common.util.AbstractStatus;
import com.zaldetra.sms.console.components.services.Constants;

public class SmoStatus extends AbstractStatus {

    private String _smoID = null;
    private String _cellName = null;
    /**
     * Both constructors overwrite this default, so it never outlasts construction.
     */
    private String _impactEventStatus = Constants.STATUS_NONE;
    private String _slaStatus = Constants.SLA_STATUS_NO_SLAS;
    private String _schedStatus = Constants.SCHEDULE_STATUS_IN;
    /**
     * Unlike the other fields it has no default and stays null until setOtherStatus.
     */
    private String _manualStatus;
    private String _priority = Constants.PRIORITY_PRIORITY_UNKNOWN;

    public SmoStatus(String cellName, String smoID, String primary, String impactEventStatus) {
        super(primary);
        _cellName = cellName;
        _smoID = smoID;
        _impactEventStatus = impactEventStatus;
    }

    public SmoStatus(String cellName, String smoID, String primary, String secondary, String impactEventStatus) {
        super(primary, secondary);
        _cellName = cellName;
        _smoID = smoID;
        _impactEventStatus = impactEventStatus;
    }

    public String getCellName() {
        return _cellName;
    }

    public String getSmoId() {
        return _smoID;
    }

    public String getImpactingEventStatus() {
        return _impactEventStatus;
    }

    public String getSLAStatus() {
        return _slaStatus;
    }

    public String getScheduleStatus() {
        return _schedStatus;
    }

    public String getManualStatus() {
        return _manualStatus;
    }

    public String getPriority() {
        return _priority;
    }

    /**
     * All four are written together, so a caller changing one must pass the current values of the
     * others; null arguments are stored as given.
     */
    public void setOtherStatus(String slaStat,
            String schedStat,
            String manualStat,
            String priority) {
        _slaStatus =  slaStat;
        _schedStatus = schedStat;
        _manualStatus = manualStat;
        _priority =  priority;
    }

    /**
     * Only cell, id, primary and secondary appear here; a null value prints as "null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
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

/*
 * Plain mutable holder for one KPI violation: the KPI's name and path, the device, its status,
 * when it occurred and its current value, plus four identifier strings and a reception date kept
 * as text. It has only getters and setters and does no validation, so every String field may be
 * null and occurredTime defaults to 0.
 */
package com.zaldetra.sas.domain.component;

public class KPIViolation {

    private String kpiName;
    private String kpiPathName;
    private String deviceName;
    private String status;
    /**
     * occurredTime is a long while dateReception is a String. The class converts neither, so units
     * and format are whatever the setter's caller supplies.
     */
    private long occurredTime;
    private String currentValue;
   
    private String pnAlarmID;
    private String pnObjectClassID;
    private String pnObjectID;
    private String dateReception;

    public String getKpiName() {
        return kpiName;
    }

    public void setKpiPathName(String kpiPathName) {
        this.kpiPathName = kpiPathName;
    }

    public String getKpiPathName() {
        return kpiPathName;
    }

    public void setKpiName(String kpiName) {
        this.kpiName = kpiName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getOccurredTime() {
        return occurredTime;
    }

    public void setOccurredTime(long occurredTime) {
        this.occurredTime = occurredTime;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getPnAlarmID() {
		return pnAlarmID;
	}

	public void setPnAlarmID(String value) {
		this.pnAlarmID = value;
	}

	public String getPnObjectClassID() {
		return pnObjectClassID;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged in
	 * pnObjectClassID.
	 */
	public void setPnObjectClassID(String pnObjectClassName) {
		this.pnObjectClassID = pnObjectClassName;
	}

	public String getPnObjectID() {
		return pnObjectID;
	}

	public void setPnObjectID(String value) {
		this.pnObjectID = value;
	}

	public String getDateReception() {
		return dateReception;
	}

	public void setDateReception(String value) {
		this.dateReception = value;
	}

}

/*
 * Mutable holder for one alarm: its id and time, source device and agent, monitor type and
 * instance, severity, status, owner, acknowledgement and suppression state, acknowledgement
 * message and description. No field is validated or derived; each setter stores its argument and
 * each getter returns it, so the object enforces no rules of its own.
 */
package com.zaldetra.sas.domain.event;

import java.util.Calendar;

public class ManagedEvent {
	/**
	 * Zero until set; acknowledged and suppressed likewise start false.
	 */
	private int alarmId;
	/**
	 * The setter keeps the caller's Calendar, so changing that object later changes this event's
	 * time.
	 */
	private Calendar alarmTime;
	private String deviceName;
	private String sourceAgent;
	private String monitorType;
	private String monitorInstanceName;
	/**
	 * Severity and status are free-form strings, and no setter checks or normalizes any value.
	 */
	private String severity;
	private String status;
	private String owner;
	private boolean acknowledged;
	private boolean suppressed;
	private String ackMessage;
	private String alarmDescription;
	
	public ManagedEvent(){
	}
		
	public int getAlarmId() {
		return alarmId;
	}
	
	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public Calendar getAlarmTime() {
		return alarmTime;
	}
	
	public void setAlarmTime(Calendar alarmTime) {
		this.alarmTime = alarmTime;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getSourceAgent() {
		return sourceAgent;
	}
	
	public void setSourceAgent(String sourceAgent) {
		this.sourceAgent = sourceAgent;
	}

	public String getMonitorType() {
		return monitorType;
	}
	
	public void setMonitorType(String monitorType) {
		this.monitorType = monitorType;
	}
	
	public String getMonitorInstanceName() {
		return monitorInstanceName;
	}
	
	public void setMonitorInstanceName(String monitorInstanceName) {
		this.monitorInstanceName = monitorInstanceName;
	}
	

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}
	
	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public boolean isSuppressed() {
		return suppressed;
	}
	
	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public String getAckMessage() {
		return ackMessage;
	}
	
	public void setAckMessage(String ackMessage) {
		this.ackMessage = ackMessage;
	}

	public String getAlarmDescription() {
		return alarmDescription;
	}
	
	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}
	
}

/*
 * Serializable holder of one configuration item's monitoring flags: an id, an incident-policy flag
 * kept as a String, and monitored and outage-policy booleans, each read and written through its
 * own accessor pair.
 */
package com.zaldetra.sas.domain.ci;

import java.io.Serializable;

public class CIMonitorStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String isIncidentPolicyEnabled;
	boolean isMonitored;
	boolean isOutagePolicyEnabled;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsIncidentPolicyEnabled() {
		return isIncidentPolicyEnabled;
	}

	public void setIncidentPolicyEnabled(String isIncidentPolicyEnabled) {
		this.isIncidentPolicyEnabled = isIncidentPolicyEnabled;
	}

	public boolean isMonitored() {
		return isMonitored;
	}

	public void setMonitored(boolean isMonitored) {
		this.isMonitored = isMonitored;
	}

	public boolean isOutagePolicyEnabled() {
		return isOutagePolicyEnabled;
	}

	public void setOutagePolicyEnabled(boolean isOutagePolicyEnabled) {
		this.isOutagePolicyEnabled = isOutagePolicyEnabled;
	}

	public CIMonitorStatus(String ciID, String isPolEnabled, boolean isMon, boolean isOutPolEnabled) {
		this.id = ciID;
		this.isIncidentPolicyEnabled = isPolEnabled;
		this.isMonitored = isMon;
		this.isOutagePolicyEnabled = isOutPolEnabled;
	}

	/**
	 * Sets only the id, so the incident-policy flag stays null and both booleans stay false until
	 * their setters are called.
	 */
	public CIMonitorStatus(String ciID) {
		this.id = ciID;
	}

	@Override
	public String toString() {
		// Builds a one-line debug string in which the incident flag prints under the label
		// isPolicyEnabled, and a null flag prints as the text null.
		return "ci id - " + id + ":isPolicyEnabled - " + isIncidentPolicyEnabled + ":isMonitored -" + isMonitored + ":isOutagePolicyEnabled - " + isOutagePolicyEnabled;
	}
}

/*
 * Serializable result for one service's monitoring state: its own incident-policy, outage-policy
 * and monitored flags, a list of per-item CIMonitorStatus entries, and a status code and message
 * that start as the OK message. Instances are built either by the full constructor or by the empty
 * one followed by setters.
 */
package com.zaldetra.sas.domain.ci;

import com.zaldetra.sms.wscommon.util.MessageUtil;
import com.zaldetra.sms.wscommon.util.Messages;

import java.io.Serializable;
import java.util.List;

public class ServiceMonitorStatus implements Serializable {
	
	String id;
	String isIncidentPolicyEnabled = "false";
	boolean isOutagePolicyEnabled = false;
	boolean isMonitored = false;					
	/**
	 * Field initializers run for both constructors, so every new instance starts with code MSG_OK
	 * and the text MessageUtil returns for it; the five-argument constructor leaves these two
	 * unchanged.
	 */
	private String statusCode = Messages.MSG_OK;
	private String statusMsg = MessageUtil.getMessage(Messages.MSG_OK);
	/**
	 * Stays null unless a list is passed in; the setter and the constructor store the given list
	 * reference itself.
	 */
	List<CIMonitorStatus> lstCIStatuses = null;

	public String getIsIncidentPolicyEnabled() {
		return isIncidentPolicyEnabled;
	}

	public void setIncidentPolicyEnabled(String isIncidentPolicyEnabled) {
		this.isIncidentPolicyEnabled = isIncidentPolicyEnabled;
	}

	public boolean isOutagePolicyEnabled() {
		return isOutagePolicyEnabled;
	}

	public void setOutagePolicyEnabled(boolean isOutagePolicyEnabled) {
		this.isOutagePolicyEnabled = isOutagePolicyEnabled;
	}
	
	public List<CIMonitorStatus> getLstCIStatuses() {
		return lstCIStatuses;
	}

	public void setLstCIStatuses(List<CIMonitorStatus> lstCIStatuses) {
		this.lstCIStatuses = lstCIStatuses;
	}

	public boolean isMonitored() {
		return isMonitored;
	}

	public void setMonitored(boolean isMonitored) {
		this.isMonitored = isMonitored;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ServiceMonitorStatus(String id, String isIncidentPolicyEnabled, boolean isOutagePolicyEnabled, boolean isMonitored, List<CIMonitorStatus> lstCIStatuses) {
		this.id = id;
		this.isIncidentPolicyEnabled = isIncidentPolicyEnabled;
		this.isOutagePolicyEnabled = isOutagePolicyEnabled;
		this.isMonitored = isMonitored;
		this.lstCIStatuses = lstCIStatuses;

	}

	public ServiceMonitorStatus() {
	}

	public String getStatusCode() {
		  return statusCode;
		 }
		 public void setStatusCode(String statusCode) {
		  this.statusCode = statusCode;
		 }
		 public String getStatusMsg() {
		  return statusMsg;
		 }
		 public void setStatusMsg(String statusMsg) {
		  this.statusMsg = statusMsg;
		 }

}

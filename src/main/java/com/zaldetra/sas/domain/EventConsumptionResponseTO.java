/*
 * Web service response that reports event consumption for one tsim name and one tenant name as a
 * list of EventConsumption records.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class EventConsumptionResponseTO extends ClientResponseTO {

	private static final long serialVersionUID = 1L;
	
	private String tsimName;
	
	private String tenantName;
	
	private List<EventConsumption> eventConsumption;

	public String getTsimName() {
		return tsimName;
	}

	public void setTsimName(String tsimName) {
		this.tsimName = tsimName;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public List<EventConsumption> getEventConsumption() {
		return eventConsumption;
	}

	public void setEventConsumption(List<EventConsumption> eventConsumption) {
		this.eventConsumption = eventConsumption;
	}

	/**
	 * The list is appended through its own toString, so for a standard list each record prints in
	 * EventConsumption's format inside brackets. An example is eventConsumption=[EventConsumption
	 * [eventClass=X, internalCount=1, externalCount=0]]. A null list prints as null.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventConsumptionResponseTO [tsimName=");
		builder.append(tsimName);
		builder.append(", tenantName=");
		builder.append(tenantName);
		builder.append(", eventConsumption=");
		builder.append(eventConsumption);
		builder.append("]");
		return builder.toString();
	}
	
}

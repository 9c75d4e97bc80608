/*
 * Serializable record of event counts for one event class, split into an internal count and an
 * external count, both starting at zero.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class EventConsumption implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String eventClass;
	private long internalCount;
	private long externalCount;
	
	public String getEventClass() {
		return eventClass;
	}
	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}
	public long getInternalCount() {
		return internalCount;
	}
	public void setInternalCount(long count) {
		this.internalCount = count;
	}
	public long getExternalCount() {
		return externalCount;
	}
	public void setExternalCount(long count) {
		this.externalCount = count;
	}
	
	/**
	 * Builds a single line, for example EventConsumption [eventClass=X, internalCount=3,
	 * externalCount=5]. A null event class prints as null.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventConsumption [eventClass=");
		builder.append(eventClass);
		builder.append(", internalCount=");
		builder.append(internalCount);
		builder.append(", externalCount=");
		builder.append(externalCount);
		builder.append("]");
		return builder.toString();
	}
    

}

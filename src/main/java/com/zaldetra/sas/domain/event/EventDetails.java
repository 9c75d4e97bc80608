/*
 * Serializable holder for an event's class name and its slot values keyed by name, with an
 * optional link to parent details so that details can form a chain.
 */
package com.zaldetra.sas.domain.event;

import java.io.Serializable;
import java.util.Map;

public class EventDetails implements Serializable {
	
	private String mEventClassName = null;
	private Map<String, Object> mapSlotValue = null;
	
	/**
	 * Null for a root; walking up through getParentDetails ends at the first null.
	 */
	private EventDetails mParentDetails = null;
	
	public EventDetails() {
		
	}

	public String getEventClassName() {
		return mEventClassName;
	}

	public void setEventClassName(String strEventClassName) {
		this.mEventClassName = strEventClassName;
	}

	public Map<String, Object> getSlotValueDetails() {
		return mapSlotValue;
	}

	public void setSlotValueDetails(Map<String, Object> mapSlotValue) {
		this.mapSlotValue = mapSlotValue;
	}

	public EventDetails getParentDetails() {
		return mParentDetails;
	}

	public void setParentDetails(EventDetails parentClass) {
		this.mParentDetails = parentClass;
	}

}

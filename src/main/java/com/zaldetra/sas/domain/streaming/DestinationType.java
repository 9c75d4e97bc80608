/*
 * Enum of destination kinds, with REST as its single value, plus a lookup by name.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public enum DestinationType implements Serializable {

	REST;
	
	/**
	 * Ignores case, so "rest" gives REST; any other text or null gives null.
	 */
	public static DestinationType getValue(String destionationType) {
		
		DestinationType[] allDestionationType = DestinationType.values();
		
		for(DestinationType type : allDestionationType) {
			if(type.name().equalsIgnoreCase(destionationType)){
				return type;
			}
		}
		return null;
	}
}

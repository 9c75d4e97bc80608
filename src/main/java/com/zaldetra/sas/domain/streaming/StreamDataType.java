/*
 * Enum of stream data kinds, with EVENT as its single constant, plus a name lookup.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public enum StreamDataType implements Serializable {

	
	EVENT;
	
	
	
	/**
	 * Ignores case, so "Event" yields EVENT; anything else, including null, yields null.
	 */
	public static StreamDataType getValue(String dataType) {
		
		StreamDataType[] allDataTypes = StreamDataType.values();
		
		for(StreamDataType type : allDataTypes) {
			if(type.name().equalsIgnoreCase(dataType)) {
				return type;
			}
		}
		return null;
	}
}

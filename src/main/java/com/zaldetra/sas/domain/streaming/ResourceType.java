/*
 * Enum of resource kinds, CELL and EVENT, with a name lookup that ignores case.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public enum ResourceType implements Serializable {

	CELL, EVENT;


	/**
	 * For example, "cell" gives CELL; unmatched text or null returns null instead of throwing as
	 * valueOf does.
	 */
	public static ResourceType getValue(String resourceType) {
		
		ResourceType[] allResourceType = ResourceType.values();
		
		for(ResourceType type: allResourceType) {
			if(type.name().equalsIgnoreCase(resourceType)) {
				return type;
			}
		}
		return null;
	}
}

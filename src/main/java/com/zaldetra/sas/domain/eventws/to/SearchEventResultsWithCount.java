/*
 * Serializable pair of maps from a string key to an Integer count: one for event statuses, one for
 * event severities.
 */
package com.zaldetra.sas.domain.eventws.to;

import java.io.Serializable;
import java.util.Map;

public class SearchEventResultsWithCount implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Both maps are null until set. A given map is stored as is, so later changes to it show
	 * through the getter.
	 */
	private Map<String, Integer> eventStatusCounts;
	
	private Map<String, Integer> eventSeverityCounts;

	public Map<String, Integer> getEventStatusCounts() {
		return eventStatusCounts;
	}

	public void setEventStatusCounts(Map<String, Integer> eventStatusCounts) {
		this.eventStatusCounts = eventStatusCounts;
	}

	public Map<String, Integer> getEventSeverityCounts() {
		return eventSeverityCounts;
	}

	public void setEventSeverityCounts(Map<String, Integer> eventSeverityCounts) {
		this.eventSeverityCounts = eventSeverityCounts;
	}
	
	
}

/*
 * Non-serializable filter value used by EventView, holding a name, an event class and the filter
 * conditions as one string, rather than the separate where and options clauses of FilterTo.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

public class FilterVo {

	private String filterName ;
	
	private String eventClass ;
	
	/**
	 * Stored as given; nothing here parses the conditions.
	 */
	private String filterConditions ;

	/**
	 * 
	 * @return String
	 */
	public String getFilterName() {
		return filterName;
	}

	/**
	 * 
	 * @param filterName
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
	 *  
	 * @return String
	 */
	public String getEventClass() {
		return eventClass;
	}

	/**
	 * 
	 * @param eventClass
	 */
	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	/**
	 *  
	 * @return String
	 */
	public String getFilterConditions() {
		return filterConditions;
	}

	/**
	 * 
	 * @param filterConditions
	 */
	public void setFilterConditions(String filterConditions) {
		this.filterConditions = filterConditions;
	}
}

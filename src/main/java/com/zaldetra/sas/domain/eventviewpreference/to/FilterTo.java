/*
 * Serializable filter definition carrying a name, a numeric id, an event class, a type, a raw
 * criteria list, and where and options clauses as plain strings. It only stores these values and
 * formats some of them in toString.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * FilterTo define filter values.
 *
 */
public class FilterTo implements Serializable {
	
	private static final long serialVersionUID = 2875692740434465428L;
	
	private String filterName;

    /**
     * Defaults to -1 through autoboxing, so a new filter reads -1, not null.
     */
    private Integer filterId  = -1;

	private String eventClass;
	
	private String filterType;
	
	/**
	 * criteriaList  
	 */
	private List criteriaList;
	
	private String whereClause;
	
	private String optionsClause;
	
	public Integer getFilterId() {
		return filterId;
	}
	/**
	 * @param filterId
	 */
	public void setFilterId(Integer filterId) {
		this.filterId = filterId;
	}
	public String getFilterName() {
		return filterName;
	}
	/**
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
	 * @param eventClass
	 */
	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}
	/**
	 * 
	 * @return String
	 */
	public String getWhereClause() {
		return whereClause;
	}
	/**
	 * @param whereClause
	 */
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
	/**
	 * 
	 * @return String
	 */
	public String getOptionsClause() {
		return optionsClause;
	}
	/**
	 * @param optionsClause
	 */
	public void setOptionsClause(String optionsClause) {
		this.optionsClause = optionsClause;
	}
	
	@Override
	public String toString () {
		StringBuilder strRep = new StringBuilder () ;
		// The pieces are appended with no separators between them. FilterName "f", eventClass "E",
		// whereClause "w" and optionsClause "o" give "FilterDetails:::FilterName fEventClass: E
		// whereClause woptionClause o". The id, type and criteria are left out.
		strRep.append("FilterDetails:::");
		strRep.append("FilterName " + filterName);
		strRep.append("EventClass: " + eventClass );
		strRep.append(" whereClause " + whereClause);
		strRep.append("optionClause " + optionsClause);
		return strRep.toString () ;
	}
	
    /**
     * Getter for filterType.
     * 
     * @return String
     */
	public String getFilterType() {
		return filterType;
	}
	
    /**
     * Setter for filterType.
     * 
     * @param filterType
     */
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	/**
	 * The list is raw and stored as given. Default serialization of this object fails with
	 * NotSerializableException if the list or any element is not serializable.
	 */
	public List getCriteriaList() {
		return criteriaList;
	}
	public void setCriteriaList(List criteriaList) {
		this.criteriaList = criteriaList;
	}
}

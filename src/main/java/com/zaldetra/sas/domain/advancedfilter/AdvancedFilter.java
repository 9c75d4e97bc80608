/*
 * Serializable record of a saved filter: its ID, name, owner user name, privileges, type, event
 * class, cell name and a details string. Every property is a plain getter/setter pair with no
 * validation, and equality and hashing depend only on filterID.
 */
package com.zaldetra.sas.domain.advancedfilter;

import java.io.Serializable;

public class AdvancedFilter implements Serializable {

	/**
	 * A fixed serialVersionUID keeps streams written before a compatible field change readable;
	 * without it Java derives one from the class shape, and a mismatch makes deserialization throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -66011233247861083L;
	private Integer filterID;
	private String filterName;
	private String userName;
	private String privileges;
	private String filterType;
	private String eventClassName;
	private String filterDetails;
	private String cellName;
	
	public AdvancedFilter() {
	}
	public void setFilterID(Integer filterID) {
		this.filterID=filterID;
	}
	public Integer getFilterID() {
		return this.filterID;
	}
	public void setFilterName(String filterName) {
		this.filterName=filterName;
	}
	public String getFilterName() {
		return this.filterName;
	}
	public void setUserName(String userName) {
		this.userName=userName;
	}
	public String getUserName() {
		return this.userName;
	}
	public void setPrivileges(String privileges) {
		this.privileges=privileges;
	}
	public String getPrivileges() {
		return this.privileges;
	}
	public void setFilterType(String filterType) {
		this.filterType=filterType;
	}
	public String getFilterType() {
		return this.filterType;
	}
	public void setEventClassName(String eventClassName) {
		this.eventClassName=eventClassName;
	}
	public String getEventClassName() {
		return this.eventClassName;
	}
	public void setFilterDetails(String filterDetails) {
		this.filterDetails=filterDetails;
	}
	public String getFilterDetails() {
		return this.filterDetails;
	}
	public void setCellName(String cellName) {
		this.cellName=cellName;
	}
	public String getCellName() {
		return this.cellName;
	}
	@Override
	public int hashCode() {
		// Hashes filterID alone, consistent with equals: an ID of 7 gives 31*1+7 = 38, and a null
		// ID gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filterID == null) ? 0 : filterID.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an AdvancedFilter, even with the same ID.
		if (getClass() != obj.getClass())
			return false;
		AdvancedFilter other = (AdvancedFilter) obj;
		// Two filters whose IDs are both null count as equal, whatever their other fields hold.
		if (filterID == null) {
			if (other.filterID != null)
				return false;
		} else if (!filterID.equals(other.filterID))
			return false;
		return true;
	}
}

/*
 * Serializable pair of an attribute name and an integer sort order; the no-argument constructor
 * leaves the name null and the order zero until the setters are called.
 */
package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;

/**
 * Transfer object for sort criteria.
 */
public class SortCriteriaTO implements Serializable {
	int sortOrder;
	String attributeName;
	
	
	public SortCriteriaTO(String attributeName, int sortOrder) {
		this.attributeName = attributeName;
		this.sortOrder = sortOrder;
		
	}

	public SortCriteriaTO() {
		
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}

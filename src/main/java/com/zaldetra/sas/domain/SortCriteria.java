/*
 * Pairs an attribute name with a sort direction given as OS_SORT_ASCENDING (1) or
 * OS_SORT_DESCENDING (2).
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class SortCriteria implements Serializable {

	public final static int OS_SORT_ASCENDING = 1;

	public final static int OS_SORT_DESCENDING = 2;

	private String attributeName;

	/**
	 * Neither the constructor nor the setter checks this value, and the no-arg constructor leaves
	 * it 0, which matches neither constant.
	 */
	private int sortOrder;

	public SortCriteria(String _attributeName, int _sortOrder) {
		this.attributeName = _attributeName;
		this.sortOrder = _sortOrder;
	}

	public SortCriteria(){
		
	}

	public int getSortOrder() {
		return this.sortOrder;
	}

	public String getAttributeName() {
		return this.attributeName;
	}

	/**
	 * @param attributeName The attributeName to set.
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * @param sortOrder The sortOrder to set.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}

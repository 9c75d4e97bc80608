/*
 * Mutable holder for the parameters of a node search: a search value, string filter conditions, a
 * paging start and size, an id type and a sub type. Callers fill it through setters, and a search
 * reads it back through the getters.
 */
package com.zaldetra.sas.domain.search;

import java.util.Map;

public class NodeSearchContext {

	private String searchValue;
	private Map<String, String> filterConditions;
	private int startIndex;
	/**
	 * Set by setOffset, whose argument is named pageSize, so it sits beside startIndex as the
	 * second paging value.
	 */
	private int offset;
	private String idType;
	private String subType;
	  
	
	public String getSubType() {
		return subType;
	}

	public String getIdType() {
		return idType;
	}
	
	public String getSearchValue() {
		return searchValue;
	}
	
	public void setSearchValue(String searchValue){
		this.searchValue=searchValue;
	}
	
	public Map<String, String> getFilterConditions() {
		return filterConditions;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getOffset() {
		return offset;
	}
	
	/**
	 * Writes the same field as setSearchValue, so whichever of the two runs last decides what
	 * getSearchValue returns.
	 */
	public void setIDValue(String idValue){
		this.searchValue = idValue;
	}
	
	/**
	 * Keeps the caller's map itself, so later changes to that map show through
	 * getFilterConditions.
	 */
	public void setFilterConditions(Map<String, String> filterCondition){
		this.filterConditions = filterCondition;
	}
	
	public void setStartIndex(int startIndex){
		this.startIndex = startIndex;
	}
	
	public void setOffset(int pageSize){
		this.offset = pageSize;
	}
	
	public void setIDType(String idType){
		this.idType = idType;
	}
	
	
	public void setSubType(String subType) {
		this.subType = subType;
	}


}

/*
 * Abstract, serializable base holding what every query context shares: a start index, a result
 * count, and lists of search and sort expressions. Subclasses pass all four through the
 * constructor, and callers can replace each afterwards with a setter.
 */
package com.zaldetra.sas.domain.search;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.io.Serializable;
import java.util.List;

/**
 * All the other query contexts extend from this class. 
 * This contains all the information that are common to all query contexts
 *
 */
public abstract class QueryContext implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The only constructor assigns every one of these fields, so these initial values never
	 * survive construction, and a caller wanting "all results" must itself pass -1.
	 */
	protected int startIndex = 0;
	protected int resultCount = -1; //By default return all results based on search criteria provided.
	/**
	 * Both lists are stored by reference without copying, so a null list or a list the caller
	 * later changes is exactly what readers of this context see.
	 */
	protected List<ExpressionElt> searchCriteraList = null;
	protected List<ExpressionElt> sortCriteriaList = null;
	
	public QueryContext(int startIndex, int resultCount,
			List<ExpressionElt> searchCriteraList, List<ExpressionElt> sortCriteriaList) {
		super();
		this.startIndex = startIndex;
		this.resultCount = resultCount;
		this.searchCriteraList = searchCriteraList;
		this.sortCriteriaList = sortCriteriaList;
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	public int getResultCount() {
		return resultCount;
	}
	
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
	
	public List<ExpressionElt> getSearchCriteraList() {
		return searchCriteraList;
	}
	
	public void setSearchCriteraList(List<ExpressionElt> searchCriteraList) {
		this.searchCriteraList = searchCriteraList;
	}

	public void setSortCriteriaList(List<ExpressionElt> sortCriteriaList) {
		this.sortCriteriaList = sortCriteriaList;
	}

	public List<ExpressionElt> getSortCriteriaList() {
		return sortCriteriaList;
	}

	@Override
	public String toString() {
		// Each list prints through its own toString, and a null list appears as the text null.
		StringBuilder builder = new StringBuilder();
		builder.append("QueryContext [startIndex=");
		builder.append(startIndex);
		builder.append(", resultCount=");
		builder.append(resultCount);
		builder.append(", searchCriteraList=");
		builder.append(searchCriteraList);
		builder.append(", sortCriteriaList=");
		builder.append(sortCriteriaList);
		builder.append("]");
		return builder.toString();
	}
}

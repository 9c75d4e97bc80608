/*
 * Shared state for a cell query context: a query mode, a start and end index window, a flag for an
 * existing query, the available data count, and the query type whose keyword opens each query
 * string. Subclasses read these through the getters when they build a query string.
 */
package com.zaldetra.sms.ws.im.query.context;

import com.zaldetra.sms.ws.im.query.type.ICellQueryType;

public abstract class AbstractQueryContext implements IQueryContext{

	private static final long serialVersionUID = 1L;
	
	private int queryMode;
	
	/**
	 * Start index defaults to 1, while the other int fields default to 0 until set.
	 */
	private int startIndex=1;
	private int endIndex;
	private int maxAvailableDataCount;
	
	private boolean existingQuery;
	/**
	 * Must be set before a subclass builds a query, because the subclasses call
	 * getQueryType().getQueryType() on it.
	 */
	private ICellQueryType queryType;

	@Override
	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	@Override
	public boolean isExistingQuery() {
		return existingQuery;
	}

	public void setExistingQuery(boolean existingQuery) {
		this.existingQuery = existingQuery;
	}

	public ICellQueryType getQueryType() {
		return queryType;
	}

	public void setQueryType(ICellQueryType queryType) {
		this.queryType = queryType;
	}

	public void setMaxAvailableDataCount(int maxAvailableDataCount) {
		this.maxAvailableDataCount = maxAvailableDataCount;
	}

	public int getMaxAvailableDataCount() {
		return maxAvailableDataCount;
	}
}

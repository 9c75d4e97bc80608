/*
 * Serializable holder for the parameters of a CI graph request: the queried CI and its id type,
 * source, target and query levels, refresh and batch flags, host tables, per-cell refresh lists
 * and a graph query context. Each accessor only reads or replaces one field, with nothing checked
 * or derived, so unset arrays and strings read as null, levels as zero and flags as false.
 */
package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;

public class CIGraphRequest implements Serializable {
    
    /**
     * The setter stores the array reference it is given, and the getter hands back that same
     * array, so later changes to its elements by any holder show through this request.
     */
    private CIRefreshList[] cellRefreshList;
    private int sourceLevel;
    private int targetLevel;
    private int queryLevel;
    private boolean isRefresh;
    private boolean batch;
    private CIHostTable[] ciHosts;
    private long previousGraphRequestTime;
    private String queriedCI;
    private String queriedIdType;
    /**
     * Set to false explicitly, which is also the default every other boolean field here gets when
     * its setter is never called.
     */
    private boolean populateAlternatId = false;
    /**
     * Holds the filter expression and sort criteria of DataQueryContextTO, plus the relationship
     * criteria and utilization flag the subclass adds.
     */
    private CIGraphDataQueryContext graphQueryContext;
       
    public int getSourceLevel() {
		return sourceLevel;
	}
	public void setSourceLevel(int sourceLevel) {
		this.sourceLevel = sourceLevel;
	}
	public int getTargetLevel() {
		return targetLevel;
	}
	public void setTargetLevel(int targetLevel) {
		this.targetLevel = targetLevel;
	}
	public boolean isRefresh() {
		return isRefresh;
	}
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	public long getPreviousGraphRequestTime() {
		return previousGraphRequestTime;
	}
	public void setPreviousGraphRequestTime(long previousGraphRequestTime) {
		this.previousGraphRequestTime = previousGraphRequestTime;
	}
	public CIRefreshList[] getCellRefreshList() {
		return cellRefreshList;
	}
	public void setCellRefreshList(CIRefreshList[] cellRefreshList) {
		this.cellRefreshList = cellRefreshList;
	}
	public CIGraphDataQueryContext getGraphQueryContext() {
		return graphQueryContext;
	}
	public void setGraphQueryContext(CIGraphDataQueryContext graphQueryContext) {
		this.graphQueryContext = graphQueryContext;
	}
	public String getQueriedCI() {
		return queriedCI;
	}
	public void setQueriedCI(String queriedCI) {
		this.queriedCI = queriedCI;
	}
	public String getQueriedIdType() {
		return queriedIdType;
	}
	public void setQueriedIdType(String queriedIdType) {
		this.queriedIdType = queriedIdType;
	}
	public int getQueryLevel() {
		return queryLevel;
	}
	public void setQueryLevel(int queryLevel) {
		this.queryLevel = queryLevel;
	}
	public boolean isBatch() {
		return batch;
	}
	public void setBatch(boolean batch) {
		this.batch = batch;
	}
	public CIHostTable[] getCiHosts() {
		return ciHosts;
	}
	public void setCiHosts(CIHostTable[] ciHosts) {
		this.ciHosts = ciHosts;
	}
	public boolean isPopulateAlternatId() {
		return populateAlternatId;
	}
	public void setPopulateAlternatId(boolean populateAlternatId) {
		this.populateAlternatId = populateAlternatId;
	}

}

/*
 * Mutable holder of criteria for fetching CIs related to one CI: its id, relationship type, result
 * type, query level, batch flag with host tables, the user to fetch as, a queue of cell names and
 * a data query context. Fields stay null, false or zero until set, and setters keep the reference
 * given.
 */
package com.zaldetra.sas.domain.ws.ci;

import com.zaldetra.sas.domain.datacache.DataQueryContext;

import java.util.Queue;

public class CiRelatedCriteria 
{
	private String ciId = null;
	private String relationshipType = null;
	private String resultType;
	private boolean batch = false;
	private CIHostTable[] ciHosts;
	private String userToFetchCI = null;
	private Queue<String> bunchOfCellName = null;
	/**
	 * This is the data cache DataQueryContext type, not the DataQueryContextTO transfer object
	 * that the graph request carries.
	 */
	private DataQueryContext queryContext = null;
	private int queryLevel;
	
	public CiRelatedCriteria() {}

	public String getUserToFetchCI() {
		return userToFetchCI;
	}

	public void setUserToFetchCI(String userToFetchCI) {
		this.userToFetchCI = userToFetchCI;
	}

	public String getCiId() {
		return ciId;
	}

	public void setCiId(String ciId) {
		this.ciId = ciId;
	}


	public Queue<String> getBunchOfCellName() {
		return bunchOfCellName;
	}

	/**
	 * The queue object itself is kept, so elements removed from it through any other reference are
	 * gone here too.
	 */
	public void setBunchOfCellName(Queue<String> queue) {
		this.bunchOfCellName = queue;
	}

	public DataQueryContext getQueryContext() {
		return queryContext;
	}

	public void setQueryContext(DataQueryContext queryContext) {
		this.queryContext = queryContext;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}
	
    /**
	 * @return the queryLevel
	 */
	public int getQueryLevel()
	{
		return queryLevel;
	}

	/**
	 * @param queryLevel the queryLevel to set
	 */
	public void setQueryLevel(int queryLevel)
	{
		this.queryLevel = queryLevel;
	}
	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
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
	
	
	
	
}

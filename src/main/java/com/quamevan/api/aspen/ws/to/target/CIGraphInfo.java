/*
 * Carries a CI graph as a serializable value: the CIs and relationships as arrays, a relationship
 * type, a response status, the CI the relations are for, a refresh flag held as text, a request
 * time and an optional CIGraphUpdateInfo holding changes. The class only stores what callers set.
 * Its getters return the same array and object references that the setters received, so a change
 * made through either side is seen by both. toString renders the arrays, the update, the flag, the
 * relation fields and the request time into one string for logging.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.zaldetra.sas.domain.ws.ci.Relationship;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.io.Serializable;
import java.util.Arrays;

public class CIGraphInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private CI[] ciList;
	private Relationship[] relationshipList;
	private String relationshipType;
	private EResponseStatus status;
	private String relationsForCI;
	/**
	 * Held as a String, not a boolean, so an instance whose setter is never called reports "false"
	 * rather than null.
	 */
	private String isRefresh = "false";
	/**
	 * Defaults to 0 until set; nothing in this class attaches a unit to it.
	 */
	private long graphRequestTime;
	private CIGraphUpdateInfo graphUpdate;

	public CI[] getCiList() {
		return ciList;
	}

	public void setCiList(CI[] ciList) {
		this.ciList = ciList;
	}

	public Relationship[] getRelationshipList() {
		return relationshipList;
	}

	public void setRelationshipList(Relationship[] relationshipList) {
		this.relationshipList = relationshipList;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public EResponseStatus getStatus() {
		return status;
	}

	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	public String getRelationsForCI() {
		return relationsForCI;
	}

	public void setRelationsForCI(String relationsForCI) {
		this.relationsForCI = relationsForCI;
	}

	public String getIsRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(String isRefresh) {
		this.isRefresh = isRefresh;
	}

	public CIGraphUpdateInfo getGraphUpdate() {
		return graphUpdate;
	}

	public void setGraphUpdate(CIGraphUpdateInfo graphUpdate) {
		this.graphUpdate = graphUpdate;
	}

	public long getGraphRequestTime() {
		return graphRequestTime;
	}

	public void setGraphRequestTime(long graphRequestTime) {
		this.graphRequestTime = graphRequestTime;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("CIGraphInfo [ciList= ");
		// Arrays.toString prints each CI's own toString and gives "null" for an unset array, so a
		// missing array does not raise an exception here.
		strBuilder.append(Arrays.toString(ciList));
		strBuilder.append("\n");
		strBuilder.append(", graphRequestTime=");
		strBuilder.append(graphRequestTime);
		strBuilder.append(", graphUpdate=");
		strBuilder.append(graphUpdate);
		strBuilder.append(", isRefresh=");
		strBuilder.append(isRefresh);
		strBuilder.append(", relationsForCI=");
		strBuilder.append(relationsForCI);
		strBuilder.append(", relationshipList=");
		strBuilder.append(Arrays.toString(relationshipList));
		strBuilder.append(", relationshipType=");
		strBuilder.append(relationshipType);
		strBuilder.append(" ] ");
		return strBuilder.toString();
	}
	
}

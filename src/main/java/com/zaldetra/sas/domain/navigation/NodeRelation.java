/*
 * Links a provider id to a consumer id under a relationship id, each with an optional home cell
 * name. Equality uses only the relationship id, so list lookups such as contains treat two
 * relations with the same id as one.
 */
package com.zaldetra.sas.domain.navigation;

public class NodeRelation{

	private String relationshipId;
	private String providerId;
	private String providerHomeCell;
	private String consumerId;
	private String consumerHomeCell;
	private String relationshipHomeCell;
	
	public NodeRelation(){
		
	}
	/**
	 * Sets the three ids; the home cell fields stay null.
	 */
	public NodeRelation(String relationshipId,String providerId,String consumerId){
		this.relationshipId=relationshipId;
		this.providerId=providerId;
		this.consumerId=consumerId;
	}
	
	public String getRelationshipId() {
		return relationshipId;
	}

	public void setRelationshipId(String relationshipId) {
		this.relationshipId = relationshipId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getProviderHomeCell() {
		return providerHomeCell;
	}
	public void setProviderHomeCell(String providerHomeCell) {
		this.providerHomeCell = providerHomeCell;
	}
	public String getConsumerHomeCell() {
		return consumerHomeCell;
	}
	public void setConsumerHomeCell(String consumerHomeCell) {
		this.consumerHomeCell = consumerHomeCell;
	}
	public String getRelationshipHomeCell() {
		return relationshipHomeCell;
	}
	public void setRelationshipHomeCell(String relationshipHomeCell) {
		this.relationshipHomeCell = relationshipHomeCell;
	}
	/**
	 * Returns false for null or non-NodeRelation arguments; this object's relationship id must be
	 * non-null, since equals is called on it.
	 */
	public boolean equals(Object thatObject) {
		
		if(!(thatObject instanceof NodeRelation))
			return false;
		
		NodeRelation thatRelation=(NodeRelation) thatObject;
		
		return this.getRelationshipId().equals(thatRelation.getRelationshipId());
		
	}
}

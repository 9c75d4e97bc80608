/*
 * Holds one relationship produced by evaluation: the source NGPRelationship, the consumer and
 * provider names, token ids and alias lists, the relationship type and the Action chosen for it.
 * Every field starts null and is filled only through setters. Nothing is validated or derived
 * here, so callers must fill the fields in a consistent way.
 */
package com.zaldetra.sas.domain.csa.evaluator.response;

import com.zaldetra.sas.domain.NGPRelationship;
import com.zaldetra.sas.domain.csa.model.Action;

import java.util.List;

public class EvaluatedRelation {
	/**
	 * Source relationship. toString reads its consumer and provider ids only when it is non-null.
	 */
	private NGPRelationship relation;
	private String consumerName;
	private String providerName;
	private String consumerTokenId;
	private String providerTokenId;	
	/**
	 * The alias lists are stored and returned by reference, with no copy. Changes made through the
	 * list passed to the setter, or through the one returned by the getter, are seen by this
	 * object.
	 */
	private List<String> consumerAlias;
	private List<String>  providerAlias;
	private Action action;
	private String relationshipType;
	
	public NGPRelationship getRelation() {
		return relation;
	}
	
	public void setRelation(NGPRelationship relation) {
		this.relation = relation;
	}
	public String getConsumerName() {
		return consumerName;
	}
	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public String getConsumerTokenId() {
		return consumerTokenId;
	}
	public void setConsumerTokenId(String consumerTokenId) {
		this.consumerTokenId = consumerTokenId;
	}
	public String getProviderTokenId() {
		return providerTokenId;
	}
	public void setProviderTokenId(String providerTokenId) {
		this.providerTokenId = providerTokenId;
	}
	
	public Action getAction() {
		return action;
	}
	public void setAction(Action action) {
		this.action = action;
	}
	public String getRelationshipType() {
		return relationshipType;
	}
	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}
	

	public List<String> getConsumerAlias() {
		return consumerAlias;
	}

	public void setConsumerAlias(List<String> consumerAlias) {
		this.consumerAlias = consumerAlias;
	}

	public List<String> getProviderAlias() {
		return providerAlias;
	}

	public void setProviderAlias(List<String> providerAlias) {
		this.providerAlias = providerAlias;
	}



	@Override
	public String toString () {
		// Builds a one-line log string in which token ids are not included. Null fields print as
		// the text null through string concatenation, for example " consumerName-null".
		StringBuilder builder = new StringBuilder();
		builder.append(" EvaluatedRelation [");
		// This guard keeps a relation-less instance printable: it still shows its names, aliases,
		// type and action.
		if(relation != null) {
			builder.append(" consumerId-" + relation.getConsumerID());
			builder.append(" providerId-" + relation.getProviderID());
		}
		
		builder.append(" consumerName-" + consumerName);
		builder.append(" providerName-" + providerName);	
		builder.append(" consumerAlias-" + consumerAlias);
		builder.append(" providerAlias-" + providerAlias);
		builder.append(" relationType-" + relationshipType);
		builder.append(" action-" + action);
		return builder.toString();
	}
	
}

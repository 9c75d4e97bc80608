/*
 * Records the outcome of applying an Action to one consumer–provider relationship. It holds the
 * names, entity ids, token ids, aliases and relationship type that identify the relationship,
 * whether the action succeeded, and any error message and code. Because it is Serializable, it can
 * be carried inside a serialized ModelExecutionResult. It holds no logic beyond accessors and
 * toString.
 */
package com.zaldetra.sas.domain.csa.executor.response;

import com.zaldetra.sas.domain.csa.model.Action;

import java.io.Serializable;
import java.util.List;

public class RelationExecutionResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String consumerName;
	/**
	 * This field's name starts with a capital, so setProviderName assigns it without "this.". The
	 * parameter differs only by case, so nothing is shadowed.
	 */
	private String ProviderName;
	private String consumerEntityId;
	private String providerEntityId;
	private String consumerTokenId;
	private String providerTokenId;
	private String relationshipType;
	/**
	 * The alias lists are kept by reference. List itself is not Serializable, so serializing this
	 * object succeeds only when the list implementation assigned here is serializable.
	 */
	private List<String> consumerAlias;
	private List<String> providerAlias;
	
	private Action action;
	/**
	 * Defaults to false, so a result counts as unsuccessful until setActionSucess(true) is called
	 * explicitly.
	 */
	private boolean actionSucess = false;
	private String error;
	private String errorCode;
	
	public String getConsumerName() {
		return consumerName;
	}
	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}
	public String getProviderName() {
		return ProviderName;
	}
	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}
	public String getConsumerEntityId() {
		return consumerEntityId;
	}
	public void setConsumerEntityId(String consumerEntityId) {
		this.consumerEntityId = consumerEntityId;
	}
	public String getProviderEntityId() {
		return providerEntityId;
	}
	public void setProviderEntityId(String providerEntityId) {
		this.providerEntityId = providerEntityId;
	}
	public Action getAction() {
		return action;
	}
	public void setAction(Action action) {
		this.action = action;
	}
	public boolean isActionSucess() {
		return actionSucess;
	}
	public void setActionSucess(boolean actionSucess) {
		this.actionSucess = actionSucess;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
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
	public String getRelationshipType() {
		return relationshipType;
	}
	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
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
		// Prints every field in a fixed order, with unset references shown as null and the flag as
		// true or false. This lets log lines from different results be compared field by field.
		StringBuilder builder = new StringBuilder();
		builder.append(" RelationExecutionResult [");
		builder.append(" consumerName-" + consumerName);
		builder.append(" ProviderName-" + ProviderName);
		builder.append(" consumerTokenId-" + consumerTokenId);
		builder.append(" providerTokenId-" + providerTokenId);
		builder.append(" consumerEntityId-" + consumerEntityId);
		builder.append(" providerEntityId-" + providerEntityId);
		builder.append(" relationshipType-" + relationshipType);
		builder.append(" consumerAlias-" + consumerAlias);
		builder.append(" providerAlias-" + providerAlias);
		builder.append(" action-" + action);
		builder.append(" actionSuccess-" + actionSucess);
		builder.append(" error-" + error);
		builder.append(" errorCode-" + errorCode);
		
		return builder.toString();
	}
	
}

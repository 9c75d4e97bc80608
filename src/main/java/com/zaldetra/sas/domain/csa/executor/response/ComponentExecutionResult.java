/*
 * Serializable record of what happened when an action ran on one component. It holds the fields
 * that identify the component (name, entity id, token id, entity type, aliases), the action, a
 * success flag, and the error text and code. Every field is filled through setters and none is
 * checked against another, so the success flag and the error fields are independent values that a
 * reader must look at separately.
 */
package com.zaldetra.sas.domain.csa.executor.response;

import com.zaldetra.sas.domain.csa.model.Action;

import java.io.Serializable;
import java.util.List;

/**
 * Outcome of executing the action on one component: its name, entity and token ids, type,
 * aliases, the action, whether it succeeded, and error details. The component counterpart of
 * RelationExecutionResult.
 */
public class ComponentExecutionResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String entityId;
	private String tokenId;
	private String entityType;
	/**
	 * Kept by reference: getAliases returns the same list setAliases stored, so changes a caller
	 * makes to it show here.
	 */
	private List<String> aliases;

	private Action action;
	/**
	 * Starts as false, so a result counts as unsuccessful until setActionSucess(true) is called.
	 */
	private boolean actionSucess = false;
	private String error;
	private String errorCode;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getTokenId() {
		return tokenId;
	}
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public List<String> getAliases() {
		return aliases;
	}
	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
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
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString () {
		StringBuilder builder = new StringBuilder();
		builder.append(" ComponentExecutionResult [");
		builder.append(" name-" + name);
		builder.append(" tokenId-" + tokenId);
		builder.append(" entityId-" + entityId);
		builder.append(" entityType-" + entityType);
		// The list prints through its own toString; an ArrayList holding a and b, for example,
		// gives [a, b].
		builder.append(" aliases-" + aliases);
		builder.append(" action-" + action);
		builder.append(" actionSuccess-" + actionSucess);
		builder.append(" error-" + error);
		builder.append(" errorCode-" + errorCode);
		return builder.toString();
	}
}

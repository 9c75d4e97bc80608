/*
 * Serializable summary of executing a model: per-component and per-relation results plus an
 * optional overall error message and code. The lists default to null, not empty, so anyone reading
 * them must check for null first.
 */
package com.zaldetra.sas.domain.csa.executor.response;

import java.io.Serializable;
import java.util.List;

public class ModelExecutionResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ComponentExecutionResult> components = null;
	private List<RelationExecutionResult> relations = null;
	private String error = null;
	private String errorCode = null;
	
	public List<ComponentExecutionResult> getComponents() {
		return components;
	}
	public void setComponents(List<ComponentExecutionResult> components) {
		this.components = components;
	}
	public List<RelationExecutionResult> getRelations() {
		return relations;
	}
	public void setRelations(List<RelationExecutionResult> relations) {
		this.relations = relations;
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
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ModelExecutionResult [");
		// Null lists, empty lists and null entries are all skipped, so toString works on a freshly
		// built instance. Item strings are appended back to back, separated only by what each
		// item's own toString supplies.
		if(components != null && components.size() > 0)
			for(ComponentExecutionResult item : components)
				if( item != null)
					builder.append(item.toString());
		if(relations != null && relations.size() > 0)
			for( RelationExecutionResult item : relations)
				if ( item != null)
					builder.append(item.toString());
		
		// Unset error values print as the text null.
		builder.append(" error-" + error);
		builder.append(" errorCode-" + errorCode);
		return builder.toString();
	}
	
	
}

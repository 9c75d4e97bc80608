package com.zaldetra.sas.domain.csa.evaluator.response;

import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.csa.model.Action;

/**
 * Result of evaluating one component: the component, the entity type it maps to and the action
 * chosen for it. The component counterpart of EvaluatedRelation.
 */
public class EvaluatedComponent {
	private NGPComponent component;
	private String entityType;
	private Action action;

	public NGPComponent getComponent() {
		return component;
	}

	public void setComponent(NGPComponent component) {
		this.component = component;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" EvaluatedComponent [");
		if (component != null) {
			builder.append(" id-" + component.getDataID());
			builder.append(" name-" + component.getName());
		}
		builder.append(" entityType-" + entityType);
		builder.append(" action-" + action);
		return builder.toString();
	}
}

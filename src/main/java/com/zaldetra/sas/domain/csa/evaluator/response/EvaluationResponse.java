/*
 * Collects the result of evaluating a model: one Action for the model as a whole, the evaluated
 * components and relations, and a persistency value. Both lists start empty rather than null. The
 * setters can replace them with null, and toString copes with that.
 */
package com.zaldetra.sas.domain.csa.evaluator.response;

import com.zaldetra.sas.domain.csa.model.Action;
import com.zaldetra.sas.domain.csa.model.PersistencyValue;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResponse {
	
	//The action on the Model
	private Action modelAction = null;

	/**
	 * The setters swap the list reference itself, so a caller's list becomes the stored one.
	 */
	private List<EvaluatedComponent> components = new ArrayList<EvaluatedComponent>();
	
	private List<EvaluatedRelation> relations =  new ArrayList<EvaluatedRelation>();
	
	private PersistencyValue persistency;

	
	public List<EvaluatedComponent> getComponents() {
		return components;
	}
	public void setComponents(List<EvaluatedComponent> components) {
		this.components = components;
	}
	public List<EvaluatedRelation> getRelations() {
		return relations;
	}
	public void setRelations(List<EvaluatedRelation> relations) {
		this.relations = relations;
	}
	
	public Action getModelAction() {
		return modelAction;
	}
	public void setModelAction(Action modelAction) {
		this.modelAction = modelAction;
	}
	
	@Override
	public String toString () {
		StringBuilder builder = new StringBuilder();
		builder.append(" EvaluationResponse [");
		// Each item's own toString follows its label, so the output nests component and relation
		// text in list order.
		if(components != null)
			for(EvaluatedComponent item : components)
				builder.append(" Component-" + item);
		if(relations != null)
			for(EvaluatedRelation item : relations)
				builder.append(" Relation-" + item);
		builder.append(" modelAction-" + modelAction);
		builder.append("persistency" + persistency);
		return builder.toString();
	}
	
	public PersistencyValue getPersistency() {
		return persistency;
	}
	public void setPersistency(PersistencyValue persistency) {
		this.persistency = persistency;
	}
	
}

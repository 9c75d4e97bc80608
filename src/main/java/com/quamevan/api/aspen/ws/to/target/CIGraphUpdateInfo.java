/*
 * Describes changes to a CI graph as a serializable value: added or changed CIs and relationships
 * as full objects, removed CIs and relationships as plain strings, and a flag marking whether the
 * update stands for the complete graph. CIGraphInfo holds it in its graphUpdate field. All arrays
 * are stored by reference and may stay null.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.zaldetra.sas.domain.ws.ci.Relationship;

import java.io.Serializable;
import java.util.Arrays;

public class CIGraphUpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private CI[] updatedCIs;
	private Relationship[] updatedRelations;
	private String[] deletedCIs;
	private String[] deletedRelations;
	/**
	 * Defaults to false; its accessors follow the boolean bean pattern, isCompleteGraph and
	 * setCompleteGraph.
	 */
	private boolean isCompleteGraph;

	public CI[] getUpdatedCIs() {
		return updatedCIs;
	}

	public void setUpdatedCIs(CI[] updatedCIs) {
		this.updatedCIs = updatedCIs;
	}

	public Relationship[] getUpdatedRelations() {
		return updatedRelations;
	}

	public void setUpdatedRelations(Relationship[] updatedRelations) {
		this.updatedRelations = updatedRelations;
	}

	public String[] getDeletedCIs() {
		return deletedCIs;
	}

	public void setDeletedCIs(String[] deletedCIs) {
		this.deletedCIs = deletedCIs;
	}

	public String[] getDeletedRelations() {
		return deletedRelations;
	}

	public void setDeletedRelations(String[] deletedRelations) {
		this.deletedRelations = deletedRelations;
	}

	public boolean isCompleteGraph() {
		return isCompleteGraph;
	}

	public void setCompleteGraph(boolean isCompleteGraph) {
		this.isCompleteGraph = isCompleteGraph;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		// Each array is printed through Arrays.toString, so an unset one shows as "null", and each
		// is followed by a newline to keep long lists on separate lines.
		strBuilder.append("CIGraphUpdateInfo [deletedCIs= ");
		strBuilder.append(Arrays.toString(deletedCIs));
		strBuilder.append("\n");
		strBuilder.append(", deletedRelations=");
		strBuilder.append(Arrays.toString(deletedRelations));
		strBuilder.append("\n");
		strBuilder.append(", updatedCIs=");
		strBuilder.append(Arrays.toString(updatedCIs));
		strBuilder.append("\n");
		strBuilder.append(", updatedRelations=");
		strBuilder.append(Arrays.toString(updatedRelations));
		strBuilder.append("\n");		
		strBuilder.append(" ] ");
		return strBuilder.toString();
	}

}

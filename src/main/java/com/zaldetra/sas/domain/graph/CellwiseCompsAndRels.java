/*
 * Carries one list of component IDs and one of relationship IDs. No constructor creates them, so
 * both getters return null until the matching setter runs, and each setter keeps the caller's list
 * reference.
 */
package com.zaldetra.sas.domain.graph;

import java.io.Serializable;
import java.util.List;

public class CellwiseCompsAndRels implements Serializable
{
	private List<String> compIdsList;

	private List<String> relIdsList;

	public List<String> getCompIdsList() {
		return compIdsList;
	}

	public void setCompIdsList(List<String> compIdsList) {
		this.compIdsList = compIdsList;
	}

	public List<String> getRelIdsList() {
		return relIdsList;
	}

	public void setRelIdsList(List<String> relIdsList) {
		this.relIdsList = relIdsList;
	}

}

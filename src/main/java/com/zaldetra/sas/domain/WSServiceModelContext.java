/*
 * Extends NGPServiceModelContext with two string-keyed maps: CellwiseCompsAndRels entries in
 * cellWiseCompsAndRels and CI values in originalCompMap. Both start null, each setter stores the
 * given map reference, and each getter returns that same reference.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.ci.CI;
import com.zaldetra.sas.domain.graph.CellwiseCompsAndRels;

import java.io.Serializable;
import java.util.Map;

public class WSServiceModelContext extends NGPServiceModelContext implements
		Serializable {

	private Map<String, CellwiseCompsAndRels> cellWiseCompsAndRels;
	private Map<String, CI> originalCompMap;

	public Map<String, CellwiseCompsAndRels> getCellWiseCompsAndRels() {
		return cellWiseCompsAndRels;
	}

	public void setCellWiseCompsAndRels(
			Map<String, CellwiseCompsAndRels> cellWiseCompsAndRels) {
		this.cellWiseCompsAndRels = cellWiseCompsAndRels;
	}

	public Map<String, CI> getOriginalCompMap() {
		return originalCompMap;
	}

	public void setOriginalCompMap(Map<String, CI> originalCompMap) {
		this.originalCompMap = originalCompMap;
	}

}

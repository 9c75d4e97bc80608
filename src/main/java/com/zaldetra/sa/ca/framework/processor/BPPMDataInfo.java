package com.zaldetra.sa.ca.framework.processor;

import com.zaldetra.sas.domain.ws.ci.CI;

import java.util.List;

/**
 * Holds CI component and relationship lists. Setters keep the given list reference and getters
 * return it; both are null until set.
 */
public class BPPMDataInfo {

	private List<CI> _components;
	private List<CI> _relationhsips;

	/**
	 * @return the _components
	 */
	public List<CI> getComponents() {
		return _components;
	}

	/**
	 * @param components
	 *            the _components to set
	 */
	public void setComponents(List<CI> components) {
		this._components = components;
	}

	/**
	 * @return the _relationhsips
	 */
	public List<CI> getRelationhsips() {
		return _relationhsips;
	}

	/**
	 * @param relationhsips
	 *            the _relationhsips to set
	 */
	public void setRelationhsips(List<CI> relationhsips) {
		this._relationhsips = relationhsips;
	}

}

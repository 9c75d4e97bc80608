/*
 * Holds summary figures for a service model: its root IDs, depth, width, and counts of components
 * and relationships, each set and read on its own with no checks between them.
 */
package com.zaldetra.sas.domain;

import java.util.List;

public class ServiceModelInfo {
	/**
	 * Stays null until setRootIds, which stores the list as given; the int figures default to 0.
	 */
	private List<String> _rootIds = null;
	private int _depth;
	private int _width;
	private int _numberOfComponents;
	private int _numberOfRelationships;

	public ServiceModelInfo() {
	}

	public void setDepth(int depth) {
		this._depth = depth;
	}

	public int getDepth() {
		return this._depth;
	}

	public int getNumberOfComponents() {
		return _numberOfComponents;
	}

	public void setNumberOfComponents(int _numberOfComponents) {
		this._numberOfComponents = _numberOfComponents;
	}

	public void setNumberOfRelationships(int _numberOfRelationships) {
		this._numberOfRelationships = _numberOfRelationships;
	}

	public int getNumberOfRelationships() {
		return this._numberOfRelationships;
	}

	public List<String> getRootIds() {
		return _rootIds;
	}

	public void setRootIds(List<String> ids) {
		this._rootIds = ids;
	}

	public int getWidth() {
		return _width;
	}

	public void setWidth(int _width) {
		this._width = _width;
	}
}

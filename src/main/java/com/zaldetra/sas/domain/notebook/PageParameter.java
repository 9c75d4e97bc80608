/*
 * Serializable input of a notebook page: its name, the label shown for it and its current value.
 * All three are plain strings set and read through accessors, with no checks.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;

/**
 * One input of a notebook page group: its name, label and value.
 */
public class PageParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String label;
	/**
	 * Stored as a string whatever kind of input it is; this class converts nothing.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "PageParameter [name=" + name + ", label=" + label + ", value=" + value + "]";
	}
}

/*
 * Serializable reference to another CI by id, name and class type, all strings set through
 * setters. It holds no link to the CI it is related to. It defines no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.zaldetra.sas.domain.ci;

import java.io.Serializable;

/**
 * A CI related to another one (provider or consumer), by id, name and class.
 */
public class RelatedCI implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String ciClassType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCiClassType() {
		return ciClassType;
	}

	public void setCiClassType(String ciClassType) {
		this.ciClassType = ciClassType;
	}

	@Override
	public String toString() {
		return "RelatedCI [id=" + id + ", name=" + name + ", ciClassType=" + ciClassType + "]";
	}
}

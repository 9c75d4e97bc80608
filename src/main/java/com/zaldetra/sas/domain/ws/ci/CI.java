package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A CI as the web services carry it: id, class name and its attributes by name (Name, TokenId,
 * ComponentAliases, ...; see ICIAttributeConstants). Relationships travel in the same form, their
 * endpoints as attributes.
 */
public class CI implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String className;
	private Map<String, Object> attributeMap = new HashMap<String, Object>();

	public CI() {
	}

	public CI(String id, String className) {
		this.id = id;
		this.className = className;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Map<String, Object> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(Map<String, Object> attributeMap) {
		this.attributeMap = attributeMap;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [id=" + id + ", className=" + className + ", attributeMap=" + attributeMap
				+ "]";
	}
}

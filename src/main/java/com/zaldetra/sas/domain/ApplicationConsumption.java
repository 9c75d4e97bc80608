/*
 * Holds an application's name, unique name, instance count and attribute count as serializable
 * get/set properties. The fields are package-private, so classes in this package can read them
 * directly, and the Integer counts stay null until they are set.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class ApplicationConsumption implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	String applicationName;
	String applicationUniqueName;
	Integer instanceCount;
	Integer attributeCount;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationUniqueName() {
		return applicationUniqueName;
	}

	public void setApplicationUniqueName(String applicationUniqueName) {
		this.applicationUniqueName = applicationUniqueName;
	}

	public Integer getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(Integer instanceCount) {
		this.instanceCount = instanceCount;
	}

	public Integer getAttributeCount() {
		return attributeCount;
	}

	public void setAttributeCount(Integer attributeCount) {
		this.attributeCount = attributeCount;
	}

}

/*
 * Base for registered resources; it stores the component type as the enum constant's name and a
 * unique id string that subclasses fill in.
 */
package com.zaldetra.sms.wscommon.client;

import com.zaldetra.sms.wscommon.client.request.RegisteredComponentType;

import java.io.Serializable;

public abstract class RegisteredResource implements Serializable{

	protected static final long serialVersionUID = 1L;
	private String componentType;
	/**
	 * Stays empty until a subclass or caller sets it.
	 */
	private String resourceUniqueId = "";

	protected RegisteredResource(RegisteredComponentType compType) {
		// Keeps name() rather than the enum itself, so a null compType throws
		// NullPointerException, as it does in setComponentType.
		componentType = compType.name();
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(RegisteredComponentType compId) {
		this.componentType = compId.name();
	}

	public String getResourceUniqueId() {
		return resourceUniqueId;
	}

	public void setResourceUniqueId(String resourceUniqueId) {
		this.resourceUniqueId = resourceUniqueId;
	}
}

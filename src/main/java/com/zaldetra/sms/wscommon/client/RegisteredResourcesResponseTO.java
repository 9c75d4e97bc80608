/*
 * Client response whose payload is an array of registered resources, which may mix subclasses; the
 * array is stored and returned as given, not copied.
 */
package com.zaldetra.sms.wscommon.client;

import java.io.Serializable;

public final class RegisteredResourcesResponseTO extends ClientResponseTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private RegisteredResource[] resources;

	public RegisteredResourcesResponseTO() {
	}

	public RegisteredResourcesResponseTO(RegisteredResource[] resources) {
		this.resources = resources;
	}

	public RegisteredResource[] getResources() {
		return resources;
	}

	public void setResources(RegisteredResource[] resources) {
		this.resources = resources;
	}
}

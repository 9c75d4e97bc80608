/*
 * Serializable holder that names a resource to delete by its id and id type, together with a user
 * name. Each field has a plain getter and setter with no checks, so unset fields read as null.
 */
package com.zaldetra.sms.imws.to;

import java.io.Serializable;

public class IMDataDeleteContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resourceId;
	private String resourceIdType;
	private String userName;

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceIdType() {
		return resourceIdType;
	}

	public String getUserName() {
		return userName;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceIdType(String resourceIdType) {
		this.resourceIdType = resourceIdType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

/*
 * Jackson bean holding a user group's id and name, with unknown JSON properties ignored; no equals
 * or hashCode is defined, so instances compare by identity.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user group as the user-management service sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userGroupName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	@Override
	public String toString() {
		return "UserGroup [id=" + id + ", userGroupName=" + userGroupName + "]";
	}
}

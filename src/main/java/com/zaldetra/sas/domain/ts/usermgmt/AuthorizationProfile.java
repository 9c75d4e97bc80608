/*
 * Holds one profile's user groups, its roles and the objects it allows, as a bean Jackson can
 * fill; JSON properties that have no setter here are skipped rather than failing the read.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Ties user groups to roles and to the objects they may reach, keyed by RBAC type name
 * (RBACObjectType).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorizationProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Groups and roles start as empty lists, so a profile read from JSON without those fields
	 * returns empty collections, not null.
	 */
	private Collection<UserGroup> userGroups = new ArrayList<UserGroup>();
	private Collection<Role> roles = new ArrayList<Role>();
	/**
	 * Has no default, so it stays null when the JSON has no allowedObjects; callers must check for
	 * null before looking up a type.
	 */
	private Map<String, RBACObjectDetails> allowedObjects;

	public Collection<UserGroup> getUserGroups() {
		return userGroups;
	}

	public void setUserGroups(Collection<UserGroup> userGroups) {
		this.userGroups = userGroups;
	}

	public Collection<Role> getRoles() {
		return roles;
	}

	public void setRoles(Collection<Role> roles) {
		this.roles = roles;
	}

	public Map<String, RBACObjectDetails> getAllowedObjects() {
		return allowedObjects;
	}

	public void setAllowedObjects(Map<String, RBACObjectDetails> allowedObjects) {
		this.allowedObjects = allowedObjects;
	}

	@Override
	public String toString() {
		return "AuthorizationProfile [userGroups=" + userGroups + ", roles=" + roles + ", allowedObjects="
				+ allowedObjects + "]";
	}
}

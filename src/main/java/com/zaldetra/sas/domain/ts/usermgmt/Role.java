/*
 * Jackson bean for a role from the user-management service: id, name, a superAdmin flag and its
 * permissions in sets, keyed by category name.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A role as the user-management service sends it, its permissions grouped by category name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean superAdmin;
	/**
	 * No default, so null when the JSON omits it. The Permission in these sets defines no equals,
	 * so each set keeps separate instances even when their ids match.
	 */
	private Map<String, Set<Permission>> categorizedPermissions;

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

	public boolean isSuperAdmin() {
		return superAdmin;
	}

	public void setSuperAdmin(boolean superAdmin) {
		this.superAdmin = superAdmin;
	}

	public Map<String, Set<Permission>> getCategorizedPermissions() {
		return categorizedPermissions;
	}

	public void setCategorizedPermissions(Map<String, Set<Permission>> categorizedPermissions) {
		this.categorizedPermissions = categorizedPermissions;
	}

	@Override
	public String toString() {
		// Omits categorizedPermissions, so no permissions are printed.
		return "Role [id=" + id + ", name=" + name + ", superAdmin=" + superAdmin + "]";
	}
}

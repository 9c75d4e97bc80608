/*
 * Jackson bean for a permission read from the user-management service, with unknown JSON
 * properties skipped; category stays a raw string, while action binds to the PermissionAction
 * type.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A permission as the user-management service sends it; category is a PermissionCategory name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads 0 when the JSON omits it.
	 */
	private int id;
	private String name;
	private String displayName;
	private String category;
	private PermissionAction action;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public PermissionAction getAction() {
		return action;
	}

	public void setAction(PermissionAction action) {
		this.action = action;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Defines no equals or hashCode, so two instances with the same id are distinct in a set.
	 */
	@Override
	public String toString() {
		// Leaves out displayName and description, so permissions that differ only in those texts
		// print alike.
		return "Permission [id=" + id + ", name=" + name + ", category=" + category + ", action=" + action + "]";
	}
}

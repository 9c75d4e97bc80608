/*
 * Function permission of a role, identified by its name alone: equals and hashCode use only name,
 * so a set or map treats permissions with the same name as one, whatever their id, category or
 * access level. The copy constructor copies every field, and matches gives a null-safe name test
 * for callers holding only a string.
 */
package com.zaldetra.sas.domain.user;

import java.io.Serializable;

/**
 * A named function permission of a role. Two permissions are equal when their names are, whatever
 * their class, so wrappers such as TSIMPermission find the plain keys of a role's permission map.
 */
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String name;

	private String displayName;

	private PermissionCategory category;

	private PermissionAction action;

	private String description;

	/**
	 * Granted unless set otherwise; this is the level a role gets when it names no value.
	 */
	private boolean accessLevel = true;

	/**
	 * Sets only the name: id stays 0, the other fields stay null and accessLevel stays true.
	 */
	public Permission(String name) {
		this.name = name;
	}

	public Permission(Permission permission) {
		this.id = permission.id;
		this.name = permission.name;
		this.displayName = permission.displayName;
		this.category = permission.category;
		this.action = permission.action;
		this.description = permission.description;
		this.accessLevel = permission.accessLevel;
	}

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

	public PermissionCategory getCategory() {
		return category;
	}

	public void setCategory(PermissionCategory category) {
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
	 * Reads the same field as isAccessLevel, its current value rather than a saved default, so
	 * after setAccessLevel(false) it returns false.
	 */
	public boolean getDefaultAccessLevel() {
		return accessLevel;
	}

	public boolean isAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(boolean accessLevel) {
		this.accessLevel = accessLevel;
	}

	/**
	 * False whenever this permission has no name, even if the argument is null too, whereas equals
	 * counts two null names as equal.
	 */
	public boolean matches(String name) {
		return this.name != null && this.name.equals(name);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal names give equal hashes, and a null name hashes to 0.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof rather than getClass, so a subclass instance equals a plain Permission with
		// the same name.
		if (!(obj instanceof Permission))
			return false;
		Permission other = (Permission) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return "Permission [id=" + id + ", name=" + name + ", category=" + category + ", action=" + action
				+ ", accessLevel=" + accessLevel + "]";
	}
}

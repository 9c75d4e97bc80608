/*
 * Holds a role's id, name, super-admin flag and a map from Permission to an allowed flag, and
 * answers permission checks. Super-admin short-circuits both hasPermission overloads to true;
 * otherwise name checks use PermissionLookup to find the map key, and category checks scan every
 * key of that category. Equality and hashing use only id and name.
 */
package com.zaldetra.sas.domain.user;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	
	private String name;
	
	/**
	 * Stored as 1 or 0 by setSuperAdmin; isSuperAdmin tests for exactly 1.
	 */
	private int superAdmin;
	
	private Map<Permission, Boolean> permissions;
	
	private Collection<UserGroup> userGroups;
	
	private static final int SUPER_ADMIN_VAL = 1;
	private static final int NON_SUPER_ADMIN_VAL = 0;
	
	public Role() {
		
		this.permissions = new HashMap<Permission, Boolean>();
		this.userGroups = new HashSet<UserGroup>();
	}
	
	/**
	 * Leaves permissions and userGroups null, so setPermissions must run before setPermission or a
	 * category check.
	 */
	public Role(String id, String name) {
		
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Shares the source's permission map and group collection rather than copying them, so changes
	 * through either role show in both.
	 */
	public Role(Role role) {
		
		this.id = role.id;
		this.name = role.name;
		this.permissions = role.permissions;
		this.superAdmin = role.superAdmin;
		this.userGroups = role.userGroups;
	}
	
	public String getId() {
		
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setSuperAdmin(boolean superAdmin) {
		
		if(superAdmin) {
			this.superAdmin = SUPER_ADMIN_VAL;
		} else {
			this.superAdmin = NON_SUPER_ADMIN_VAL;
		}
	}

	public boolean isSuperAdmin() {
		
		if(this.superAdmin == SUPER_ADMIN_VAL ) {
			return true;
		}
		return false;
	}

	public boolean hasPermission(String name) {
		
		if(isSuperAdmin()) {
			return true;
		}
		
		try {
			
			// Unboxes the map's Boolean: a name with no entry gives null, its unboxing throws and
			// the catch returns false, so missing permissions read as denied.
			return permissions.get(PermissionLookup.getPermission(name));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean hasPermission(PermissionCategory category) {
		
		if(isSuperAdmin()) {
			return true;
		}
		
		// A category passes unless one of its permissions is mapped to false; a category with no
		// entries, or an empty map, returns true.
		for(Permission key : permissions.keySet()) {
			if(key.getCategory().equals(category)) {
				boolean value = permissions.get(key);
				if(! value) {
					return false;
					
				}
			}
		}
		
		return true;
	}
	
	public Collection<Permission> getPermissions() {
		
		// Builds a new set of only the permissions mapped to true; a null map gives an empty set.
		Collection<Permission> allowed = new HashSet<Permission>();
		
		if (permissions != null) {
			for(Permission key : permissions.keySet()) {
				boolean value = permissions.get(key);
				if(value) {
					allowed.add(key);
				}
			}
		}
		
		return allowed;
	}
	
	/**
	 * Returns the live map, denied entries included, so edits affect this role.
	 */
	public Map<Permission, Boolean> getAllPermissions(){
		return permissions;
	}

	public void setPermissions(Map<Permission, Boolean> permissions) {
		this.permissions = permissions;
	}
	
	public void setPermission(Permission permission, boolean allowed) {
		
		// Putting false denies the permission explicitly, which also makes hasPermission(category)
		// fail for its category.
		permissions.put(permission, allowed);
	}
	
	public Collection<UserGroup> getUserGroups() {
		return userGroups;
	}

	/**
	 * Hashes id and name only, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Role other = (Role) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	/**
	 * Prints the full permission map and the raw 0/1 superAdmin value.
	 */
	public String getString(){
		StringBuilder sb = new StringBuilder("Role - " + this.id);
		sb.append(" Name : " + this.name);
		sb.append(", Permissions : " + this.permissions);
		sb.append(", SuperAdmin : " + this.superAdmin);
		return sb.toString();
	}
	
	public String showRoleDetailedInfo(){
		return "Role [id=" + id + ", name=" + name + ", superAdmin=" + superAdmin + ", permissions=" + permissions
				+ ", userGroups=" + userGroups + "]";
	}

	/**
	 * Omits permissions and groups; showRoleDetailedInfo includes them.
	 */
	@Override
	public String toString() {
		return "Role [id=" + id + ", name=" + name + ", superAdmin=" + superAdmin + "]";
	}
	
}

package com.zaldetra.sas.domain.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group of users: its roles give the function permissions, its ACL objects the objects the group
 * may see. Access to a type of object is restricted (to the listed objects) unless set otherwise.
 */
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private Collection<Role> roles;

	private Collection<User> users;

	/**
	 * ACL objects by type, each keyed by instance id.
	 */
	private Map<AclObjectType, Map<String, AclObject>> aclObjects;

	private Map<AclObjectType, Boolean> restrictedAccess;

	public UserGroup() {
		this.roles = new HashSet<Role>();
		this.users = new HashSet<User>();
		this.aclObjects = new HashMap<AclObjectType, Map<String, AclObject>>();
		this.restrictedAccess = new HashMap<AclObjectType, Boolean>();
	}

	/**
	 * Shares roles, users and ACL objects with the source, as Role(Role) does.
	 */
	public UserGroup(UserGroup userGroup) {
		this.id = userGroup.id;
		this.name = userGroup.name;
		this.roles = userGroup.roles;
		this.users = userGroup.users;
		this.aclObjects = userGroup.aclObjects;
		this.restrictedAccess = userGroup.restrictedAccess;
	}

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

	/**
	 * True when one of the group's roles grants the permission.
	 */
	public boolean hasPermission(String name) {
		for (Role role : getRoles()) {
			if (role.hasPermission(name)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasRestrictedAccess(AclObjectType type) {
		Boolean restricted = restrictedAccess.get(type);
		return restricted == null || restricted.booleanValue();
	}

	public void setRestrictedAccess(AclObjectType type, boolean restricted) {
		restrictedAccess.put(type, restricted);
	}

	public Collection<Role> getRoles() {
		return roles;
	}

	public void addRole(Role role) {
		roles.add(role);
	}

	public void removeRole(Role role) {
		roles.remove(role);
	}

	public boolean isSuperAdmin() {
		for (Role role : getRoles()) {
			if (role.isSuperAdmin()) {
				return true;
			}
		}
		return false;
	}

	public Collection<AclObject> getAclObjects(AclObjectType type) {
		Map<String, AclObject> objects = aclObjects.get(type);
		if (objects == null) {
			return new ArrayList<AclObject>();
		}
		return new ArrayList<AclObject>(objects.values());
	}

	/**
	 * type is the name of an AclObjectType, e.g. "CI"; null when the group holds no such object.
	 */
	public AclObject getAclObject(String type, String id) {
		for (Map.Entry<AclObjectType, Map<String, AclObject>> entry : aclObjects.entrySet()) {
			if (entry.getKey().getValue().equals(type)) {
				return entry.getValue().get(id);
			}
		}
		return null;
	}

	/**
	 * Number of ACL objects of all types.
	 */
	public int getAclObjectSize() {
		int size = 0;
		for (Map<String, AclObject> objects : aclObjects.values()) {
			size += objects.size();
		}
		return size;
	}

	/**
	 * Number of object types the group holds ACL objects of.
	 */
	public int getAclsSize() {
		return aclObjects.size();
	}

	public void addAclObject(AclObject aclObject) {
		Map<String, AclObject> objects = aclObjects.get(aclObject.getType());
		if (objects == null) {
			objects = new LinkedHashMap<String, AclObject>();
			aclObjects.put(aclObject.getType(), objects);
		}
		objects.put(aclObject.getInstanceId(), aclObject);
		aclObject.setGroup(this);
	}

	public void removeAclObject(AclObject aclObject) {
		Map<String, AclObject> objects = aclObjects.get(aclObject.getType());
		if (objects != null && objects.remove(aclObject.getInstanceId()) != null) {
			if (objects.isEmpty()) {
				aclObjects.remove(aclObject.getType());
			}
			aclObject.resetGroup();
		}
	}

	public Collection<User> getUsers() {
		return users;
	}

	public void addUsers(User user) {
		users.add(user);
	}

	public void addUsers(Collection<User> users) {
		this.users.addAll(users);
	}

	public void removeUsers(User user) {
		users.remove(user);
	}

	/**
	 * Hash and equality use only id and name, as for Role and User.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof UserGroup))
			return false;
		UserGroup other = (UserGroup) obj;
		if (getId() == null ? other.getId() != null : !getId().equals(other.getId()))
			return false;
		return getName() == null ? other.getName() == null : getName().equals(other.getName());
	}

	public String getString() {
		StringBuilder sb = new StringBuilder("UserGroup - " + getId());
		sb.append(" Name : " + getName());
		sb.append(", Roles : " + roles);
		sb.append(", RestrictedAccess : " + restrictedAccess);
		sb.append(", AclObjects : " + getAclObjectSize());
		return sb.toString();
	}

	/**
	 * Names the roles only; users and ACL objects point back at the group.
	 */
	@Override
	public String toString() {
		return "UserGroup [id=" + getId() + ", name=" + getName() + ", roles=" + roles + "]";
	}
}

/*
 * Access-control entry naming an object by type and instance id, with a reference to the group
 * that holds it. Equality and hash ignore that group, so the same object held by two groups
 * compares equal.
 */
package com.zaldetra.sas.domain.user;

import java.io.Serializable;

/**
 * One object (a CI, a view, a collection, ...) a user group is given access to. Equality and hash
 * use the type and instance id only, not the owning group.
 */
public class AclObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private AclObjectType type;

	private String instanceId;

	/**
	 * UserGroup.addAclObject sets this reference and removeAclObject clears it through resetGroup.
	 */
	private UserGroup group;

	public AclObject(AclObjectType type, String instanceId) {
		this.type = type;
		this.instanceId = instanceId;
	}

	/**
	 * Copies all three fields, including the group reference, so the copy points at the same group
	 * object as the source.
	 */
	public AclObject(AclObject aclObject) {
		this.type = aclObject.type;
		this.instanceId = aclObject.instanceId;
		this.group = aclObject.group;
	}

	public AclObjectType getType() {
		return type;
	}

	public void setType(AclObjectType type) {
		this.type = type;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public UserGroup getGroup() {
		return group;
	}

	public void setGroup(UserGroup group) {
		this.group = group;
	}

	public void resetGroup() {
		this.group = null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two values as equals, with a null adding 0, so equal objects hash alike.
		result = prime * result + ((getType() == null) ? 0 : getType().hashCode());
		result = prime * result + ((getInstanceId() == null) ? 0 : getInstanceId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AclObject))
			return false;
		AclObject other = (AclObject) obj;
		// Types compare by reference; the ids then compare null-safely, two null ids counting as
		// equal.
		if (getType() != other.getType())
			return false;
		String id = getInstanceId();
		return (id == null) ? other.getInstanceId() == null : id.equals(other.getInstanceId());
	}

	@Override
	public String toString() {
		return "AclObject [type=" + getType() + ", instanceId=" + getInstanceId() + ", group="
				+ (group == null ? null : group.getName()) + "]";
	}
}

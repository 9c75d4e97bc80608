/*
 * Jackson bean for one allowed object, with value equality over id, type and componentId, so
 * repeated entries of the same object compare equal and collapse in a set.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One object of an RBAC type (an RBACObjectType name) that a profile allows; the same object may be
 * listed under several profiles, so equality uses id, type and component id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RBACObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String componentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is null-safe, a null adding 0, and the running total is multiplied by 31
		// before each next field. Field order therefore matters: swapping the id and type values
		// changes the hash.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((componentId == null) ? 0 : componentId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// RBACObject, even with the same fields.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RBACObject other = (RBACObject) obj;
		// Each field compares null-safely: two nulls are equal, a null and a value are not. This
		// uses the same three fields as hashCode, so equal objects hash alike.
		return (id == null ? other.id == null : id.equals(other.id))
				&& (type == null ? other.type == null : type.equals(other.type))
				&& (componentId == null ? other.componentId == null : componentId.equals(other.componentId));
	}

	@Override
	public String toString() {
		return "RBACObject [id=" + id + ", type=" + type + ", componentId=" + componentId + "]";
	}
}

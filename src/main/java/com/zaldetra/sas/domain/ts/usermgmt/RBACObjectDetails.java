/*
 * Jackson bean pairing an unrestrictedAccess flag with the list of allowed objects of one RBAC
 * type.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The objects of one RBAC type a profile allows; with unrestricted access all objects of the type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RBACObjectDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False by default, so JSON without the flag reads as not unrestricted.
	 */
	private boolean unrestrictedAccess;
	/**
	 * Starts empty rather than null, but a JSON null for this property replaces the list with null
	 * through the setter.
	 */
	private List<RBACObject> rbacObjects = new ArrayList<RBACObject>();

	public boolean isUnrestrictedAccess() {
		return unrestrictedAccess;
	}

	public void setUnrestrictedAccess(boolean unrestrictedAccess) {
		this.unrestrictedAccess = unrestrictedAccess;
	}

	public List<RBACObject> getRbacObjects() {
		return rbacObjects;
	}

	public void setRbacObjects(List<RBACObject> rbacObjects) {
		this.rbacObjects = rbacObjects;
	}

	@Override
	public String toString() {
		return "RBACObjectDetails [unrestrictedAccess=" + unrestrictedAccess + ", rbacObjects=" + rbacObjects + "]";
	}
}

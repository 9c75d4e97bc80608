/*
 * Adapts an RBAC object into an ACL object. When built from an RBAC object, the type and instance
 * id are always read from it, and their setters ignore the argument and store the RBAC-derived
 * value instead. When built from another ACL object, no RBAC object is kept and every override
 * falls back to the parent's behaviour.
 */
package com.zaldetra.sas.domain.ts.user;

import com.zaldetra.sas.domain.ts.usermgmt.RBACObject;
import com.zaldetra.sas.domain.user.AclObject;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.UserGroup;

public class TSIMAclObject extends AclObject {	
	
	/**
	 * Null when the copy constructor is used; each override tests it to choose between
	 * RBAC-derived and inherited values.
	 */
	private RBACObject rBacObject;
	
private static final long serialVersionUID = 6320475648763803805L;
	
	public TSIMAclObject(com.zaldetra.sas.domain.ts.usermgmt.RBACObject rbacObj) {
		// The RBAC type is converted by its string form to an ACL object type, and the same
		// conversion is repeated on each getType call.
		super(AclObjectType.getACLObjectType(rbacObj.getType().toString()), rbacObj.getId());
		this.rBacObject = rbacObj;
	}
	
	public TSIMAclObject(AclObject aclObj) {
		super(aclObj);
	}
	
	@Override
	public AclObjectType getType() {
		if( rBacObject != null) {
			return AclObjectType.getACLObjectType(rBacObject.getType().toString());
		}else {
			return super.getType();
		}
	}

	@Override
	public void setType(AclObjectType type) {
		if( rBacObject != null) {
			type = AclObjectType.getACLObjectType(rBacObject.getType().toString());
			super.setType(type);
		}else {
			super.setType(type);
		}
	}

	@Override
	public String getInstanceId() {
		if( rBacObject != null) {
			return rBacObject.getId();
		}else {
			return super.getInstanceId();
		}
	}

	@Override
	public void setInstanceId(String instanceId) {
		if( rBacObject != null) {
			super.setInstanceId(rBacObject.getId());
		}else {
			super.setInstanceId(instanceId);
		}
	}

	@Override
	public UserGroup getGroup() {		
		return super.getGroup();
	}

	@Override
	public void setGroup(UserGroup group) {		
		super.setGroup(group);
	}

	@Override
	public void resetGroup() {		
		super.resetGroup();
	}

	@Override
	public int hashCode() {		
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {	
		return super.equals(obj);
	}

	@Override
	public String toString() {
		if( rBacObject != null) {
			return "TSIMAclObject [ts.rBacObject=" + rBacObject + "]" + super.toString();
		}else {
			return "TSIMAclObject " + super.toString();
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {	
		return super.clone();
	}

	@Override
	protected void finalize() throws Throwable {		
		super.finalize();
	}
}

/*
 * Adapts a user-management permission into this domain's permission type. When built from one, the
 * name, display name, description, category and action are read from it on every call. The setters
 * for these and for id ignore their argument and store the wrapped values instead. When built from
 * a name or from another domain permission, the wrapped field stays null and every override defers
 * to the parent. Access level, matching, equality and hashing always use the parent's logic.
 */
package com.zaldetra.sas.domain.ts.user;

import com.zaldetra.sas.domain.user.Permission;
import com.zaldetra.sas.domain.user.PermissionAction;
import com.zaldetra.sas.domain.user.PermissionCategory;

public class TSIMPermission extends Permission{
	private static final long serialVersionUID = -6500797683698672366L;

	public TSIMPermission(String name) {
		super(name);
	}

	public TSIMPermission(Permission per) {
		super(per);
	}
	
	public TSIMPermission(com.zaldetra.sas.domain.ts.usermgmt.Permission per) {
		// The parent is built from the wrapped permission's name before the wrapper itself is
		// assigned.
		super(per.getName());
		this.permission = per ;
		
	}

	@Override
	public String getName() {
		if( permission != null) {
			return permission.getName();
		}else {
			return super.getName();
		}
	}

	@Override
	public String getDisplayName() {
		if( permission != null) {
			return permission.getDisplayName();
		}else {
			return super.getDisplayName();
		}
	}

	@Override
	public PermissionCategory getCategory() {
		if( permission != null) {
			// The wrapped category is mapped through PermissionCategory.getPermissionCategory on
			// each call, so the result follows the wrapped permission's current category.
			return PermissionCategory.getPermissionCategory(permission.getCategory());
		}else {
			return super.getCategory();
		}
	}

	@Override
	public PermissionAction getAction() {
		if( permission != null) {
			// The wrapped action is mapped by its enum constant name through
			// PermissionAction.getPermissionAction.
			return PermissionAction.getPermissionAction(permission.getAction().name());
		}else {
			return super.getAction();
		}
			
	}

	@Override
	public String getDescription() {
		if( permission != null) {
			return permission.getDescription();
		}else {
			return super.getDescription();
		}			
	}

	@Override
	public boolean getDefaultAccessLevel() {		
		return super.getDefaultAccessLevel();
	}

	@Override
	public boolean matches(String name) {		
		return super.matches(name);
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
		if( permission != null) {
			return "TSIMPermission [ts.permission=" + permission + "]" + super.toString();
		}else {
			return "TSIMPermission " + super.toString();
		}
	}

	@Override
	public boolean isAccessLevel() {		
		return super.isAccessLevel();
	}

	@Override
	public void setAccessLevel(boolean accessLevel) {		
		super.setAccessLevel(accessLevel);
	}

	@Override
	public void setId(int id) {		
		if( permission != null) {
			// The argument is dropped, and the wrapped permission's id is stored instead.
			super.setId(permission.getId());
		}else {
			super.setId(id);
		}
	}

	@Override
	public void setName(String name) {
		if( permission != null) {
			super.setName(permission.getName());
		}else {
			super.setName(name);
		}		
	}

	@Override
	public void setDisplayName(String displayName) {
		if( permission != null) {
			super.setDisplayName(permission.getDisplayName());
		}else {
			super.setDisplayName(displayName);
		}		
	}

	@Override
	public void setCategory(PermissionCategory category) {
		if( permission != null) {
			category = PermissionCategory.getPermissionCategory(permission.getCategory());
			super.setCategory(category);
		}else {
			super.setCategory(category);
		}		
	}

	@Override
	public void setAction(PermissionAction action) {
		if( permission != null) {
			action = PermissionAction.getPermissionAction(permission.getAction().name());
			super.setAction(action);
		}else {
			super.setAction(action);
		}
	}

	@Override
	public void setDescription(String description) {
		if( permission != null) {
			super.setDescription(permission.getDescription());
		}else {
			super.setDescription(description);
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
	
	/**
	 * The explicit null initializer runs after the superclass constructor returns and before the
	 * constructor body assigns the wrapped permission. Any overridden getter called during
	 * super(...) therefore sees null and uses the parent's value.
	 */
	private com.zaldetra.sas.domain.ts.usermgmt.Permission permission= null ;

	
}

/*
 * Maps RBAC type names back to ACL object types; the static map is the inverse of the
 * RBACObjectType map, e.g. "EVENTFOLDER" to EVENTCOLLECTION.
 */
package com.zaldetra.sas.domain.user;

import java.util.HashMap;
import java.util.Map;

public enum AclObjectType implements StringValuedEnum {
	
	GROUP,
	VIEW,
	DIAGNOSTICS,
	SLO,
	REPORT,
	COLLECTION,
	EVENTCOLLECTION,
	CI;

	private static Map<String, AclObjectType> lookup;
	
	static {
		
		lookup = new HashMap<String, AclObjectType>();
		lookup.put("REPORT", REPORT);
		lookup.put("VIEW", VIEW);
		lookup.put("CI", CI);
		lookup.put("EVENTFOLDER", EVENTCOLLECTION);
		lookup.put("COMPONENTFOLDER", COLLECTION);
		lookup.put("MONITORGROUP", GROUP);
		lookup.put("SLO", SLO);
	}
	
	/**
	 * toString is not overridden, so this equals name().
	 */
	@Override
	public String getValue() {
		
		return this.toString();
	}
	
	/**
	 * Returns null for unmapped names; DIAGNOSTICS is never returned, as no key leads to it.
	 */
	public static AclObjectType getACLObjectType(String objectType) {
		
		return lookup.get(objectType);
	}
}

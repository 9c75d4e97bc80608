/*
 * Caches one Permission per name, so Role's map lookups get the same instance for a given name.
 */
package com.zaldetra.sas.domain.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PermissionLookup {
	
	private static Map<String, Permission> permissionMap = new ConcurrentHashMap<String, Permission>();
	
	static Permission getPermission(String name) {
		
		Permission permission = permissionMap.get(name);
		
		// A miss creates and stores a Permission, so even an unknown name gains an entry.
		if(permission == null) {
			permission = new Permission(name);
			permissionMap.put(name, permission);
		}
		return permission;
	}

}

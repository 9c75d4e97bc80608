package com.zaldetra.sms.beans.mcobject;

/** common base for knowledge base metadata that resolves its resource strings */
public abstract class AbstractKbInfo implements IKbInfo {
	public abstract String getResourceKey();
	public abstract String getName();

	/** @see IKbInfo#getResourceString() */
	public String getResourceString() {
		// Uses this object's resource key, with its own name as the fallback when the knowledge
		// base cache has no string for that key.
		return getResourceString(this.getResourceKey(), this.getName());
	}
	
	/** @see IKbInfo#getResourceString(String) */
	public String getResourceString(String defaultValue) {
		return getResourceString(this.getResourceKey(), defaultValue);
	}
	
	/** @see IKbInfo#getResourceString(String, String) */
	public String getResourceString(String key, String defaultValue) {
		// get the resource strings from the knowledge base cache
		return McKbCache.getInstance().getResourceString(key, defaultValue);
	}
}

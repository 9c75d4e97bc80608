package com.zaldetra.sas.domain.action;

import java.util.Set;

/**
 * Interface for an application action
 * 
 */
public interface IAction {
	/**
	 * Values are untyped Objects, so callers cast them by key.
	 */
	public Object getValue(String key);
	
	public void putValue(String key, Object value);
	
	public Set<String> getKeys();
}

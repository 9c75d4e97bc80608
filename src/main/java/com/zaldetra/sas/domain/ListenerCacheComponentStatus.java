/*
 * Mutable holder for one component's status: alias, token id, component id and attribute map; it
 * satisfies IListenerCacheDataStatus by serving the component id as the data id.
 */
package com.zaldetra.sas.domain;

import java.util.Map;

/**
 * This class is used by the ListenerCache to hold the complete status of
 * a given DataHandler
 * 
 */
public class ListenerCacheComponentStatus implements IListenerCacheDataStatus {
	
	private String _componentID;
	private String _alias;
	private String _token_id;
	private Map<String, Object> _attributeMap;

	public String getAlias() {
		return _alias;
	}

	public void setAlias(String alias) {
		this._alias = alias;
	}

	public String getTokenID() {
		return _token_id;
	}

	public void setTokenID(String token_id) {
		this._token_id = token_id;
	}


	public String getComponentID() {
		return _componentID;
	}

	public void setComponentID(String componentID) {
		this._componentID = componentID;
	}

	public Map<String, Object> getAttributeMap() {
		return _attributeMap;
	}

	/**
	 * Keeps the caller's map object itself, so later changes by the caller show through
	 * getAttributeMap.
	 */
	public void setAttributeMap(Map<String, Object> _attributeMap) {
		this._attributeMap = _attributeMap;
	}
	

	/**
	 * Returns whatever setComponentID stored, or null if it was never called.
	 */
	public String getDataID() {
		return getComponentID();
	}
}

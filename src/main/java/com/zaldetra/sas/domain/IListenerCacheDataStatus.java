package com.zaldetra.sas.domain;

import java.util.Map;

/**
 * This interface is used by the ListenerCache to get the generic component status information
 */
public interface IListenerCacheDataStatus {
	/**
	 * Custom component alias
	 * @return
	 */
	public String getAlias();

	/**
	 * The component identification
	 * @return
	 */
	public String getDataID();

	/**
	 * The component's status attributes as name to value pairs, with untyped values.
	 */
	public Map<String, Object> getAttributeMap();
}

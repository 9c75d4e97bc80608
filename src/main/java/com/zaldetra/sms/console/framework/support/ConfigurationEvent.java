/*
 * Event carrying a new configuration map; the constructor stores and getNewConfig returns that
 * same map reference, uncopied.
 */
package com.zaldetra.sms.console.framework.support;

import java.util.EventObject;
import java.util.Map;

public class ConfigurationEvent extends EventObject {

	public ConfigurationEvent(Object source, Map newConfig) {
		super(source);
		_newConfig = newConfig;
	}

	public Map getNewConfig() {
		return _newConfig;
	}
	
	private Map _newConfig;
}

/*
 * Holds default configuration values by key; getConfigDefault returns "150" for the divider
 * location and null for any unknown key.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import java.util.HashMap;

public class ConfigKeys {

	public static final HashMap _defaults = new HashMap();
	public static final String DIVIDER_LOCATION = "dividerLocation";
	
	static {
		_defaults.put(DIVIDER_LOCATION, "150");
	}
	
	public static String getConfigDefault(String key) {
		return (String) _defaults.get(key);
	}	
}

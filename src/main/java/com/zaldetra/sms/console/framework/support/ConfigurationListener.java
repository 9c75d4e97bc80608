package com.zaldetra.sms.console.framework.support;

/**
 * Listeners receive the new configuration as a map through ConfigurationEvent.getNewConfig.
 */
public interface ConfigurationListener {

	/**
	 * Invoked if a configuration element of a console component has been changed.
	 *
	 */
	void newConfiguration(ConfigurationEvent event);
}

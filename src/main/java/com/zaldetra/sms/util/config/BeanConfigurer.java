/*
 * Contract for setting keyed configuration values and reading them back with a default.
 */
package com.zaldetra.sms.util.config;

public interface BeanConfigurer
{
	public abstract void setConfParam(String confKey, String confValue);

	public abstract String getConfParam(String confKey, String defaultValue);
}

/*
 * Marks a bean that can be handed a BeanConfigurer through a single setter.
 */
package com.zaldetra.sms.util.config;

public interface ConfigurableBean
{
	public abstract void setConfigurer(BeanConfigurer beanconfigurer);
}

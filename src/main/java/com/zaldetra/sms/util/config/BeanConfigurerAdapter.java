/*
 * A BeanConfigurer that keeps no state: setConfParam only prints the key and value to standard
 * output, so getConfParam always returns the caller's default.
 */
package com.zaldetra.sms.util.config;

public class BeanConfigurerAdapter implements BeanConfigurer
{

    @Override
    public void setConfParam(String confKey, String confValue)
    {
        System.out.println("Setting parameter " + confKey + " to " + confValue);
    }
    @Override
    public String getConfParam(String confKey, String defaultValue){
    	return defaultValue;
    }
}

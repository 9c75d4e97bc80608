/*
 * Policy lookup service by policy name, optionally narrowed by a property, with constants naming
 * its debug module.
 */
package com.zaldetra.sms.console.framework;

public interface IPolicySite extends IFrameworkService{
    public static final String DEBUG_MODULE="PolicySite";
	public static final String DEBUG_MODULE_DESCRIPTION="Manages Console wide policies.";
	
	public void init();
	public String getPolicy(String policy);
	public String getPolicy(String policy,String property);
	public void setPolicy(String policy);
}

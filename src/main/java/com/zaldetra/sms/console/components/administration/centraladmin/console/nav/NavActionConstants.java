package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

/**
 * This interface stores constants used in this package.
 * 
 */
public interface NavActionConstants 
{
	/**
	 * Shared key strings for this package.
	 */
	public static final String TREENODE = "treenode";
	public static final String SMO = "smo";
}

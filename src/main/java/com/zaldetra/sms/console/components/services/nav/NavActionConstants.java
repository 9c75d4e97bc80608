/*
 * String constants naming navigation actions: one for tree nodes, one named smo.
 */
package com.zaldetra.sms.console.components.services.nav;

public interface NavActionConstants
{
	String	TREENODE	= "treenode";
	String	SMO			= "smo";
}

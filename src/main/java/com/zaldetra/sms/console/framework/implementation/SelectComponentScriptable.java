/*
 * Exposes one scripting method, selectComponent, which passes the given component name straight to
 * the Framework singleton; getMethodNames lists that single name.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ConsoleScriptable;

/**
 *
 * ConsoleScriptable implementation for providing framework specific
 * scripting functionality.
 */
public class SelectComponentScriptable implements ConsoleScriptable
{

	public String[] getMethodNames()
	{
		return new String[] { "selectComponent" };
	}
	
	public void selectComponent(String compName)
	{
		Framework.getInstance().selectComponent(compName);
	}
	
}

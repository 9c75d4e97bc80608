package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.util.debug.BeanDebugger;

/**
 * Forwards debug output to the debug site, tagged with the component name.
 */
public class CellCommunicationDebugger implements BeanDebugger {

	private String componentName = null;
	private IDebugSite debugSite = null;
	
	/**
	 * Protected, so only this package and subclasses create these. Both fields are set once and
	 * never changed.
	 */
	protected CellCommunicationDebugger(String componentName, IDebugSite debugSite) {
		this.componentName = componentName;
		this.debugSite = debugSite;
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.util.debug.BeanDebugger#debugIt(java.lang.String, int)
	 */
	@Override
	public void debugIt(String msg, int severity) {
		// Adds the component name so the debug site can attribute the message.
		debugSite.debugIt(msg, componentName, severity);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.util.debug.BeanDebugger#debugItException(java.lang.String, java.lang.Exception, int)
	 */
	@Override
	public void debugItException(String msg, Exception e, int severity) {
		debugSite.debugItException(msg, e, componentName, severity);
	}

}

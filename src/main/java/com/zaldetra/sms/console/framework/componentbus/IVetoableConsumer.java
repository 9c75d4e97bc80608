package com.zaldetra.sms.console.framework.componentbus;

/**
 * @see VetoRequestEvent
 * @see VetoResponseEvent
 */
public interface IVetoableConsumer
{

	/**
	 * This method is called when one of the Producers responded that they do not allow the thing the consumer intended
	 * to do.
	 * 
	 * @param vre
	 *          the veto response event holding the reason of the veto.
	 */
	public void vetoResponded(VetoResponseEvent vre);

}

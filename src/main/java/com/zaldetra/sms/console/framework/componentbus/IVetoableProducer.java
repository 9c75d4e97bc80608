package com.zaldetra.sms.console.framework.componentbus;

/**
 * vetoIt returns true to allow the request and false to veto it, which is the opposite of what the
 * method name suggests.
 */
public interface IVetoableProducer
{
	/**
	 * Method is invoked after a veto request has been sent by a consumer.
	 * 
	 * @param vre
	 *          Veto request event object with source info and data type.
	 * @return true if allow, false if veto.
	 */
	public boolean vetoIt(VetoRequestEvent vre);

}

package com.zaldetra.sas.domain.csa;

/**
 * Interface representing support of receiving 
 * an asynchronous notification with a Service Object
 */
public interface ServiceNotificationListener {

	/**
	 * Invoked on the sending thread by ServiceProviderCommunicator.sendNotification.
	 */
	public void receiveNotification(ServiceNotification serviceNotification);
	
}

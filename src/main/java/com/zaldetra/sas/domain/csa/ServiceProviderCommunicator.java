/*
 * Routes notifications to one listener per provider type through a static registry shared by all
 * subclasses, with each access synchronized on the map.
 */
package com.zaldetra.sas.domain.csa;

import java.util.HashMap;

/**
 * Abstract class for Service Provider Communication.
 * Has responsibility to send Notification
 * to configured Service Notification Listeners.
 */
public abstract class ServiceProviderCommunicator {

	private static HashMap<ServiceProviderType, ServiceNotificationListener> listenerMap = new HashMap<ServiceProviderType, ServiceNotificationListener>();
	
	/**
	 * Registering for a type that already has a listener replaces it.
	 */
	public static void addListener(ServiceProviderType providerType, ServiceNotificationListener listener) {
		synchronized (listenerMap) {
			listenerMap.put(providerType, listener);
		}
	}
	
	public static void removeListener(ServiceProviderType providerType) {
		synchronized (listenerMap) {
			listenerMap.remove(providerType);
		}
	}
	
	public static void sendNotification(ServiceProviderType serviceProviderType, ServiceNotification serviceNotification) {
		ServiceNotificationListener listener;
		// The listener is looked up under the lock but invoked after releasing it; with no
		// listener registered, the notification is dropped.
		synchronized (listenerMap) {
			listener = listenerMap.get(serviceProviderType);
		}
		if (listener != null) {
			listener.receiveNotification(serviceNotification);
		}
	}
	
}

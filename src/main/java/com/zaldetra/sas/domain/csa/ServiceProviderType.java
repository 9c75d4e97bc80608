package com.zaldetra.sas.domain.csa;

/**
 * Type of Service Provider placing a Service Object
 * into Adapter
 */
public enum ServiceProviderType {
	
	/**
	 * Keys the listener registry in ServiceProviderCommunicator.
	 */
	CLOUD,
	INFRASTRUCTURE

}

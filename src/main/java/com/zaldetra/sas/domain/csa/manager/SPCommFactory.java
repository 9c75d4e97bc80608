/*
 * Creates a ServiceProviderCommunicator by reflection from a fully qualified class name. It
 * returns null instead of throwing when the name is blank or loading, construction or the cast
 * fails.
 */
package com.zaldetra.sas.domain.csa.manager;

import com.zaldetra.sas.domain.csa.ServiceProviderCommunicator;

import org.apache.log4j.Logger;

public final class SPCommFactory {
	private static final Logger LOGGER = Logger.getLogger(SPCommFactory.class);
	
	private SPCommFactory() {
	}
	
	public static ServiceProviderCommunicator instance( final String spCommClass) {
		ServiceProviderCommunicator spComm = null;
		if( spCommClass != null && !spCommClass.isEmpty()) {
			try {
				// The class needs an accessible no-argument constructor. A missing class, a
				// failing constructor or a wrong type is caught as an Exception, logged, and gives
				// null.
				spComm = (ServiceProviderCommunicator)Class.forName( spCommClass).newInstance();
			} catch( Exception e) {
				LOGGER.error( "Error initializing spCommClass=" + spCommClass, e);
			}
		}
		return spComm;
	}

}

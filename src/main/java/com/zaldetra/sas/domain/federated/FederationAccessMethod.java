/*
 * Names the five ways a federated activation can be carried out.
 */
package com.zaldetra.sas.domain.federated;

public enum FederationAccessMethod {
	
	AR,
	URL, 
	WEB_SERVICE,
	RUN_PROCESS,
	MANUAL
}

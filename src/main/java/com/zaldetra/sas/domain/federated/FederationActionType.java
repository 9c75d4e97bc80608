/*
 * The two federated action kinds, read back through FederatedActivateInfo.getActionType.
 */
package com.zaldetra.sas.domain.federated;

public enum FederationActionType {
	
	LAUNCH,
	DATA_RETURNING
	
}

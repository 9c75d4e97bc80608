/*
 * Describes one federated activation: its action type, its access method, and either an AR
 * descriptor or an access string. Each constructor fills only one of the last two and leaves the
 * other null. Callers must read whichever getter matches the constructor that was used.
 */
package com.zaldetra.sas.domain.federated;

import java.io.Serializable;

public class FederatedActivateInfo implements Serializable{

	
	private FederationActionType _actionType = null;
	private FederationAccessMethod _accessMethod = null;
	/**
	 * Null unless this object was built through the String constructor. Likewise, _info is null
	 * unless the FederatedARInfo constructor was used.
	 */
	private String _accessString = null;
	private FederatedARInfo _info = null;
	
	public FederatedActivateInfo(FederationActionType actionType,FederationAccessMethod accessMethod, FederatedARInfo arInfo) {
		_actionType = actionType;
		_accessMethod = accessMethod;
		_info = arInfo;
	}
	public FederatedActivateInfo(FederationActionType actionType,FederationAccessMethod accessMethod,String accessString) {
		_actionType = actionType;
		_accessMethod = accessMethod;
		_accessString = accessString;
	}
	public FederationActionType getActionType()
	{
		return _actionType;
	}
	public FederationAccessMethod getAccessMethod() {
		return _accessMethod;
	}
	public String getAccessString() {
		return _accessString;
	}
	public FederatedARInfo getARInfo() {
		return _info;
	}
	
	
}

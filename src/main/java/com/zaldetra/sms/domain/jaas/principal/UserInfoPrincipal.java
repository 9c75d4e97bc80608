/*
 * Carries a user's name, tenant name and group list as a serializable principal whose getName
 * always returns the user-info constant, not the user name.
 */
package com.zaldetra.sms.domain.jaas.principal;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

public class UserInfoPrincipal implements Principal, Serializable {
	private static final long serialVersionUID = -1479968368392639689L;
	private String _userName = "";
	private String _tenantName = "";
	private List<String> _bunchOfUserGroups = new ArrayList<>();
	
	public UserInfoPrincipal(String userName, String tenantName, List<String> userGroups){
		_userName = userName;
		_tenantName = tenantName;
		// Keeps the caller's list itself, not a copy, so later changes to it show through
		// getUserGroups; serializing succeeds only if that list is serializable.
		_bunchOfUserGroups = userGroups;
	}

	@Override
	public String getName(){
		return IConstants.JAAS_PRINCIPAL_NAME_FOR_USER_INFO;
	}
	
	public String getUserName(){
		return _userName;
	}
	
	public String getTenantName(){
		return _tenantName;
	}
	
	public List<String> getUserGroups(){
		return _bunchOfUserGroups;
	}
}

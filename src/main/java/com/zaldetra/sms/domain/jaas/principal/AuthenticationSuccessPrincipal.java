/*
 * Wraps an authentication status string as a serializable principal; getName returns a fixed
 * constant, so instances differ only by their status.
 */
package com.zaldetra.sms.domain.jaas.principal;

import java.io.Serializable;
import java.security.Principal;

public class AuthenticationSuccessPrincipal implements Principal, Serializable {
	private static final long serialVersionUID = -1479968368392639689L;
	private String _authenticationStatus = "";
	
	/**
	 * Stores the given status as is, so a null argument replaces the empty-string default.
	 */
	public AuthenticationSuccessPrincipal(String authenticationStatus){
		this._authenticationStatus = authenticationStatus;
	}

	@Override
	public String getName(){
		return IConstants.JAAS_PRINCIPAL_NAME_FOR_AUTHENTICATION_STATUS;
	}
	
	public String getAuthenticationStatus(){
		return this._authenticationStatus;
	}
	
}

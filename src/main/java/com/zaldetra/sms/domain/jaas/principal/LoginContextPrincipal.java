/*
 * Holds a LoginContext as a principal whose name is always the login-context constant.
 */
package com.zaldetra.sms.domain.jaas.principal;

import java.io.Serializable;
import java.security.Principal;

import javax.security.auth.login.LoginContext;

public class LoginContextPrincipal implements Principal, Serializable {
	private static final long serialVersionUID = 7813506608902067053L;
	
	/**
	 * Transient because LoginContext is not serializable, so after deserialization this field is
	 * null and getLoginContext returns null.
	 */
	private transient LoginContext _loginContext = null;
	
	public LoginContextPrincipal(LoginContext loginContext){
		this._loginContext = loginContext;
	}
	
	@Override
	public String getName() {
		return IConstants.JAAS_PRINCIPAL_NAME_FOR_LOGIN_CONTEXT;
	}
	
	public LoginContext getLoginContext(){
		return this._loginContext;
	}
	
}

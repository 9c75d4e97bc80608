/*
 * Pairs an SSO token with its string form as a principal named by the SSO-token constant; unlike
 * its sibling principals it is not Serializable.
 */
package com.zaldetra.sms.domain.jaas.principal;

import com.zaldetra.atrium.sso.sdk.SSOToken;

import java.security.Principal;

public class SsoTokenPrincipal implements Principal {
	private String _ssoTokenAsString = null;
	private SSOToken _ssoToken = null;
	
	/**
	 * Both values are stored as given, with no check that the string matches the token.
	 */
	public SsoTokenPrincipal(String ssoTokenAsString, SSOToken ssoToken){
		this._ssoTokenAsString = ssoTokenAsString;
		this._ssoToken = ssoToken;
	}
	
	@Override
	public String getName(){
		return IConstants.JAAS_PRINCIPAL_NAME_FOR_SSO_TOKEN;
	}
	
	public String getSsoTokenAsString(){
		return this._ssoTokenAsString;
	}
	public SSOToken getSsoToken(){
		return this._ssoToken;
	}
}

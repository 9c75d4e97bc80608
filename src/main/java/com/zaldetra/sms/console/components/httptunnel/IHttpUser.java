/*
 * Credential contract with accessors for name, password and the encrypted-password flag.
 */
package com.zaldetra.sms.console.components.httptunnel;

public interface IHttpUser
{

	public String getUserName();
	public String getPassword();

	public void setUserName(String userName);
	public void setPassword(String password);
        
	public boolean isPasswordEnc();
	public void setPasswordEnc(boolean enc);
}

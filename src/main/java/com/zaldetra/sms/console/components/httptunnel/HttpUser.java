/*
 * Mutable credential holder: user name, password, and a flag telling whether the password is
 * already encrypted.
 */
package com.zaldetra.sms.console.components.httptunnel;

public class HttpUser implements IHttpUser
{

	private String _userName;
	private String _password;
	/**
	 * Defaults to false, so a password counts as plain unless setPasswordEnc(true) is called.
	 */
	private boolean _isPasswordEnc=false;

	public HttpUser()
	{
		super();

	}

	public String getPassword()
	{
		return _password;
	}

	public String getUserName()
	{
		return _userName;
	}
        
    public boolean isPasswordEnc(){
        return _isPasswordEnc;
    }
	public void setPassword(String strPassword)
	{
		_password = strPassword;
	}

	public void setUserName(String strUserName)
	{
		_userName = strUserName;
	}
        
    public void setPasswordEnc(boolean blEnc){
        _isPasswordEnc = blEnc;
    }

}

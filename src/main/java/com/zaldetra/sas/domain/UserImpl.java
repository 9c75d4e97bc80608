/*
 * User holding a name, a password, and roles and permissions typed as Object; the four-argument
 * constructor fills all of them, and the no-arg one leaves each null.
 */
package com.zaldetra.sas.domain;

public class UserImpl implements User {
	
	private String _userName = null;
	
	private String _userPwd = null;

	private Object _userRoles = null;

	private Object _userPermissions = null;
	
	/**
	 * Name and password go through their setters, while roles and permissions are assigned
	 * directly.
	 */
	public UserImpl (String userName, String userPwd, Object roles, Object permissions) {
		setUserName(userName);
		setUserPassword(userPwd);
		_userRoles = roles;
		_userPermissions = permissions;
	}
	
	public UserImpl () {
	}
	
	public void setUserName(String _userName) {
		this._userName = _userName;
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserPassword(String _userPwd) {
		this._userPwd = _userPwd;
	}

	public String getUserPassword() {
		return _userPwd;
	}

	public Object get_userRoles() {
		return _userRoles;
	}

	public void set_userRoles(Object roles) {
		_userRoles = roles;
	}
	
	

}

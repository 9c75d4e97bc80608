package com.zaldetra.sms.util.ldap;

/**
 * Thrown when an encrypted value of an LDAP configuration cannot be decrypted. The alias tells
 * which configuration the value belongs to.
 */
public class DecryptionException extends Exception {

	private String _alias;

	public DecryptionException(String msg) {
		super(msg);
	}

	public void setAlias(String alias) {
		_alias = alias;
	}

	public String getAlias() {
		return _alias;
	}

	public String getMessage() {
		return _alias == null ? super.getMessage() : _alias + ": " + super.getMessage();
	}
}

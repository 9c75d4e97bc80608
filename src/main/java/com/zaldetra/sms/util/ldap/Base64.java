package com.zaldetra.sms.util.ldap;

/**
 * Standard Base64 on one line, for the encrypted values of the LDAP settings file.
 */
class Base64 {

	static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}

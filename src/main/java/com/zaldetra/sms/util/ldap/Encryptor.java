package com.zaldetra.sms.util.ldap;

/**
 * Encrypts the secret values of the LDAP settings file with the console's default key (see
 * ixscomm Encryptor). Decrypted text keeps its blank padding; callers trim it.
 */
class Encryptor {

	private final com.zaldetra.sms.ixscomm.util.Encryptor _encryptor =
		new com.zaldetra.sms.ixscomm.util.Encryptor();

	byte[] encrypt(byte[] data) {
		return _encryptor.encrypt(data);
	}

	byte[] decrypt(byte[] data) throws DecryptionException {
		try {
			return _encryptor.decrypt(data);
		} catch (com.zaldetra.sms.ixscomm.util.exception.DecryptionException e) {
			throw new DecryptionException(e.getMessage());
		}
	}
}

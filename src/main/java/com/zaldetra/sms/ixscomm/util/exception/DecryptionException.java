package com.zaldetra.sms.ixscomm.util.exception;

/**
 * An exception class to indicate that decryption of an encrypted
 * entity has failed.
 *
 */
public class DecryptionException extends RuntimeException {

	/** Create a new <code>DecryptionException</code>. */
	public DecryptionException() {
		// As a RuntimeException, this needs no throws clause where it is raised or passed on.
		super();
	}

	/**
	 * Create a new <code>DecryptionException</code> with the specified
	 * detail message.
	 *
	 * @param s the detail message
	 */
	public DecryptionException(String s) {
		super(s);
	}
}

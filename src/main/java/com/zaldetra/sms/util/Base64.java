package com.zaldetra.sms.util;

/**
 * Base64 encoding and decoding of binary data (images, the serialized ACL) carried as text.
 */
public class Base64 {

	/**
	 * Encodes the bytes in the standard alphabet, with padding and no line breaks.
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Decodes a standard Base64 string. Line breaks and other characters outside the alphabet are
	 * skipped, so wrapped text decodes as well.
	 */
	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}

package com.zaldetra.sms.ixscomm.util.encode;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provide encoding and decoding a string to/from unicode representation.
 */
public class Unicode {

	/**
	 * The patterns to be used to decode encoded unicode strings.
	 */
	private static final Pattern UNICODE_DECODE = Pattern.compile("\\\\u[0-9a-fA-F]{4}+");

	/**
	 * This method replaces each character in <i>str</i> by a \ u string
	 * representing that character.
	 *
	 * @param str The string to be encoded
	 * @param escapeVisibleAscii This indicates characters that lie between 32 and 126 also needs to be encoded.
	 * @return The given unencoded string with each character not in the visible ascii ranger replaced by its encoded representation. Also optionally each character in visible ascii range is replace by encoded representations.
	 */
	public static String encode(final char[] str, final boolean escapeVisibleAscii) {
		// Capacity is a guess of 1.5 times the input; each escaped character takes six, so the
		// buffer grows when many are escaped. For example, 10 input characters start with room for
		// 15.
		final StringBuffer buff = new StringBuffer((int) (str.length * 1.5F));
		for (int i = 0; i < str.length; i++) {
			final char ch = str[i];
			// Only space (32) through tilde (126) can pass through unchanged, and only when
			// escapeVisibleAscii is false.
			if ((ch >= ' ') && (ch <= '~') && !escapeVisibleAscii) {
				buff.append(ch);
			} else {
				buff.append(Unicode.encode(ch));
			}
		}
		return buff.toString();
	}

	/**
	 * This method returns the \ u string representing the given character.
	 *
	 * @param c One character to be encoded.
	 * @return The given unencoded character replaced by its encoded representation.
	 */
	public static String encode(final char c) {
		final StringBuffer buff = new StringBuffer(6);
		buff.append("\\u");
		// A char is already 0 to 65535, so the mask leaves the value unchanged and just widens it
		// to int.
		final int charValue = c & 0xffff;
		// pad the hex value to four digits
		if (charValue < 16) {
			buff.append("000");
		} else if (charValue < 256) {
			buff.append("00");
		} else if (charValue < 4096) {
			buff.append('0');
		}
		buff.append(Integer.toHexString(charValue));
		return buff.toString();
	}

	/**
	 * @param str The string to be decoded
	 * @return The decoded string
	 */
	public static String decode(final String str) {
		// A null str throws here. When no escape is found, the same instance is returned.
		final Matcher m = UNICODE_DECODE.matcher(str);
		if (!m.find()) {
			return str;
		}
		// The output is never longer than the input, since each six-character escape becomes one
		// character.
		final java.io.Writer writer = new CharArrayWriter(str.length());
		try {
			int lastFound = 0;
			do {
				writer.write(str.substring(lastFound, m.start()));
				// The four hex digits after the backslash-u become one char, 0 to 65535.
				writer.write(Integer.parseInt(m.group().substring(2), 16));
				lastFound = m.end();
			} while(m.find());
			// Copies the text after the last escape, which may be empty.
			writer.write(str.substring(lastFound));
		} catch(IOException ioe) {
			return str;
		} finally {
			try {
				writer.close();
			} catch(IOException ioe) {
				//ignore
			}
		}

		// CharArrayWriter.close has no effect, so its contents are still readable here.
		final String returnStr = writer.toString();
		return returnStr;
	}

	/**
	 * Private constructor to prevent instantiation
	 */
	private Unicode() {}
}

/*
 * Picks and caches a locale and a default encoding in static fields, converts between strings and
 * bytes with a fallback to the platform charset, and looks up resource-bundle messages by turning
 * display text into a key. getBytes(String) relies on getDefaultEncoding, and getMessage relies on
 * mapStringToKey and trim.
 */
package com.zaldetra.sms.ixscomm.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtil {
	public static final String DEFAULT_LANG = "en";
	public static final String DEFAULT_REGION = "US";
	public static final String UTF_8_ENCODING = "UTF-8";

	private static Locale _locale = null;
	private static String _encoding = null;

	public static Locale getSystemLocale() {

		// Once set, the cached locale is returned as is, so later changes to system properties or
		// to the JVM default locale are not seen.
		if (_locale != null)
			return _locale;

		// The locale is chosen in three steps: first user.language and user.region, with blanks
		// filled from the JVM default; then the JVM default locale; then en_US. The first
		// candidate found among the available locales is kept. A SecurityException while reading
		// the properties simply leaves both values null.
		String lang = null, region = null;
		try {
			lang = System.getProperty("user.language");
			region = System.getProperty("user.region");
		} catch (SecurityException se) {
		}

		if (lang == null || lang.equals(""))
			lang = Locale.getDefault().getLanguage();
		if (region == null || region.equals(""))
			region = Locale.getDefault().getCountry();
		_locale = new Locale(lang, region);

		boolean found = false;
		// Only an exact equals match on language and country (and variant) counts as found.
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			found = _locale.equals(locales[i]);
			if (found)
				break;
		}

		if (!found) {
			_locale = Locale.getDefault();
			for (int i = 0; i < locales.length; i++) {
				found = _locale.equals(locales[i]);
				if (found)
					break;
			}
			if (!found) {
				_locale = new Locale(I18NUtil.DEFAULT_LANG,
						I18NUtil.DEFAULT_REGION);
			}
		}

		return _locale;

	}

	public static String getDefaultEncoding() {

		if (_encoding != null)
			return _encoding;

		try {
			// This writes to an in-memory stream only to read the writer's encoding. On failure
			// "Unknown" is cached, which getBytes rejects and then falls back to the platform
			// charset.
			OutputStreamWriter fw = new OutputStreamWriter(new ByteArrayOutputStream());
			_encoding = fw.getEncoding();
			fw.close();
		} catch (IOException ioe) {
			_encoding = "Unknown";
		}

		return _encoding;

	}

	/**
	 * An unsupported encoding name, including the cached "Unknown", encodes with the platform
	 * default charset instead of throwing.
	 */
	public static byte[] getBytes(String s, String encoding) {

		byte[] results;

		try {
			results = s.getBytes(encoding);
		} catch (UnsupportedEncodingException uee) {
			results = s.getBytes();
		}

		return results;

	}

	public static byte[] getBytes(String s) {
		return I18NUtil.getBytes(s, I18NUtil.getDefaultEncoding());
	}

	/**
	 * Decoding has the same fallback: an unsupported encoding name uses the platform default
	 * charset.
	 */
	public static String getString(byte[] b, String encoding) {

		String results;

		try {
			results = new String(b, encoding);
		} catch (UnsupportedEncodingException uee) {
			results = new String(b);
		}

		return results;

	}

	/**
	 * When the derived key is missing, a line is printed to standard output and the original text
	 * is returned, so an untranslated label still displays.
	 */
	public static String getMessage(ResourceBundle rb, String text) {

		String key = mapStringToKey(text);
		String msg;
		try {
			msg = rb.getString(key);
		} catch (MissingResourceException mre) {
			System.out.println("I18NUtil.getMessage(): " + mre.getMessage());
			msg = text;
		}

		return msg;
	}

	private static String mapStringToKey(String s) {

		// For example, "Save As (Copy):" becomes "save.as.copy": lowercased, spaces and slashes
		// turned into dots, then parentheses, commas and colons removed. toLowerCase uses the
		// default locale.
		String temp = s.toLowerCase();

		temp = temp.replace(' ', '.');
		temp = temp.replace('/', '.');

		temp = I18NUtil.trim(temp, "(),:");

		return temp;

	}

	// removes every occurrence of each of the given characters
	private static String trim(String s, String chars) {

		int len = chars.length();
		for (int i = 0; i < len; i++) {
			char c = chars.charAt(i);
			// The buffer is rebuilt from s for each character, and s is refreshed after every
			// deletion, so indexOf and deleteCharAt always work on the same positions.
			StringBuffer temp = new StringBuffer(s);
			int x = 0;
			while ((x = s.indexOf(c)) != -1) {
				temp.deleteCharAt(x);
				s = temp.toString();
			}
		}

		return s;

	}

}

/*
 * Converts between text and java.util.Locale through one shared, stateless instance. Text is
 * trimmed and looked up with LocaleHelper, and a locale is written back with Locale.toString().
 */
package com.zaldetra.sms.ixscomm.util.transform;

import com.zaldetra.sms.ixscomm.util.i18n.LocaleHelper;

import java.util.Locale;

/**
 * A Transform between Strings and java.util.Locale objects.
 */
public final class LocaleTransform implements Transform {
	
	/******************************************************** Factory methods */
	
	public static LocaleTransform getInstance() {
		return DEFAULT;
	}

	/*********************************************************** Transform API */
	
	public Object transformToObject(String value) throws TransformException {
		if (value == null) return null;
	
		Locale locale = LocaleHelper.getLocale(value.trim());
		// A null lookup result becomes an exception, so null is returned only for null input and
		// never for text that fails to parse.
		if (locale == null) throw new TransformException("Could not transform " + value + " into a Locale.");
		
		return locale;		
	}

	public String transformToString(Object value) throws TransformException {
		
		if (value == null) return null;
		else if (value instanceof Locale == false) throw new TransformException("Could not transform item of class " 
																	+ value.getClass() + ".  Needs to be a java.util.Locale.");
		// Locale.toString() joins language and country with an underscore, so the US English
		// locale becomes "en_US".
		String localeString = ((Locale)value).toString();
		
		return localeString;
	}
	
	/******************************************************** Private members */
	
	/**
	 * Constructor
	 */
	private LocaleTransform() {
		// Private to prevent out-of-bound instances.
	}
	
	/******************************************************** Private members */
	
	private static final LocaleTransform DEFAULT = new LocaleTransform();
}

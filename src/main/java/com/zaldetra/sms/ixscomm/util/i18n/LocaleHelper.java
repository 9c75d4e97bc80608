package com.zaldetra.sms.ixscomm.util.i18n;

import com.zaldetra.sms.ixscomm.util.props.Properties;
import com.zaldetra.sms.ixscomm.util.transform.LocaleTransform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class is to help handle locales.
 * It aids in converting between the string representations used by
 * our Property Files and the objects required by the JDK.
 *
 */
public final class LocaleHelper { 
	
	/**
	 * The String representation of the US locale.
 	 */
	public static final String US_LOCALE_STRING = Locale.US.toString();

	/**
	 * The IXS Property key under which the default locale is set.
	 * This is used to set the defined default locale in locale helper.
	 */
	private static final String DEFAULT_LOCALE_KEY = "ixs.i18n.defaultLocale";

	/**
	 * The default locale, limited to the supported locales (US otherwise).
	 */
	private static Locale DEFAULT_LOCALE;

	static {

		/**
		 * The locale strings that are accepted by the application.
		 * These are the raw strings used by JDK to signify different locales.
		 */
		List<String> validLocales = new ArrayList<String>(3);
		validLocales.add("en_US");
		validLocales.add("ja_JP");
		validLocales.add("zh_CN");

		/**
		 * Mapping of the 2 letter language codes and locale.
		 */
		Map<String, Locale> localMapping = new HashMap<String, Locale>();
		localMapping.put("en", Locale.US);
		localMapping.put("ja", Locale.JAPAN);
		localMapping.put("zh", Locale.CHINA);

		// Runs at class load. The ixs.i18n.defaultLocale property wins over the JVM default.
		DEFAULT_LOCALE = (Locale) Properties.getInstance().get(DEFAULT_LOCALE_KEY, Locale.getDefault(), LocaleTransform.getInstance());
		String defaultLocale = DEFAULT_LOCALE.toString();

		// Unsupported values are reduced to the language and mapped, with US as the last resort.
		// For example, "ja" becomes ja_JP, "en_GB" becomes en_US, and "fr_FR" becomes en_US.
		if(!validLocales.contains(defaultLocale)) {
			// The check is > 0 rather than >= 0, so a leading underscore is not cut to an empty
			// language.
			if(defaultLocale.indexOf('_') > 0) {
				defaultLocale = defaultLocale.substring(0, defaultLocale.indexOf('_'));
			}

			if(localMapping.containsKey(defaultLocale)) {
				DEFAULT_LOCALE = localMapping.get(defaultLocale);
			} else {
				DEFAULT_LOCALE = Locale.US;
			}
		}
	}

	/**
	 * A helper method to convert a string to a Locale.
	 * A locale String is formatted as - language_country_variant. Null is returned
	 * when the String is invalid. Whitespace is trimmed from the beginning and the end.
	 * @param locale a String representation of the locale, for instance en_US.
	 * @return the constructed locale.
	 */
	public static Locale getLocale(final String locale) {
		if(locale == null || locale.trim().length() == 0) {
			return null;
		}

		// split drops trailing empty parts. "en_" gives Locale("en"), "_US" gives an empty
		// language with country US, and four or more parts give null.
		final String[] parts = locale.trim().split("_");

		switch(parts.length) {
		case 1: return new Locale(parts[0]);
		case 2: return new Locale(parts[0], parts[1]);
		case 3: return new Locale(parts[0], parts[1], parts[2]);
		}
		return null;
	}


	/**
	 * A helper method to construct a list of java.util.Locale objects given the
	 * a list of corresponding string representations.
	 * @param localeStrings the string representations of the locales
	 * @return a Collection of Locale objects constructed from the input string collection.
	 */
	@SuppressWarnings("unchecked")
	public static Collection getLocales(final Collection localeStrings) {
		if(localeStrings == null) {
			return null;
		}

		if(localeStrings.isEmpty()) {
			// The empty result is immutable; non-empty results are a modifiable ArrayList.
			return Collections.EMPTY_LIST;
		}

		final Collection locales = new ArrayList(localeStrings.size());
		for(Iterator i=localeStrings.iterator(); i.hasNext();) {
			final String localeString = (String) i.next();
			// Unparseable entries stay as null elements, so positions match the input.
			locales.add(getLocale(localeString));
		}

		return locales;
	}

	/**
	 * A helper method used to get a localized string name given the
	 * actual string key and the desired locale.
	 * <b>The method is not optimized for repeated use.</b>
	 * In case of repeated use clients are encouraged to use the variant of the method 
	 * getLocalizedName(String localeToDisplay, ResourceBundle bundle).
	 * @param localeToDisplay The String representation of the locale.
	 * @param currentLocale The locale to express localeToDisplay in.
	 * @return the externalized string corresponding to the key.
	 */
	public static String getLocalizedName(final String localeToDisplay, final Locale currentLocale) {
    	// Returns null when the key is not found.
    	return Resources.getMessage(localeToDisplay, currentLocale);
	}

	/**
	 * A helper method used to get a localized string name given the
	 * actual string key and the desired locale.
	 * <b>The method is optimized for repeated use.</b>
	 * Clients can retrieve a ResourceBundle from the Resources class
	 * and repeatedly use this method to get localized display names.
	 * @param localeToDisplay The String representation of the locale.
	 * @param bundle The ResourceBundle containing the locale.
	 * @return the externalized string corresponding to the key.
	 */
	public static String getLocalizedName(final String localeToDisplay, final ResourceBundle bundle) {
    	// Throws MissingResourceException when the key is absent from the bundle and its parents.
    	return bundle.getString(localeToDisplay);
	}

	/**
	 * Returns the default locale that is defined for the system.
	 * @return the defined default locale.
	 */
	public static Locale getDefaultLocale() {
		return DEFAULT_LOCALE;
	}
}

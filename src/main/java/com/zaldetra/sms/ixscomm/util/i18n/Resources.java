package com.zaldetra.sms.ixscomm.util.i18n;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility for getting localized strings.  Clients of this class should always use this central entry point for getting localized strings.
 *
 */
public class Resources {

	 /**
 	 * Class Name
 	 */
 	private static final String CLASS_NAME = Resources.class.getName();

	 /**
 	 * The logger
 	 */
 	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * You should always use this to get localized strings.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code>
	 */
	public static String getMessage(final String key, final Locale locale) {
		// The cast picks the array overload; a bare null would be ambiguous with the List
		// overload.
		return getMessage(key, locale, (Object[])null);
	}

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * If there is no message bound to this key, then the default message is key itself.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code> or the key itself.
	 */
	public static String getMessageOrKey(final String key, final Locale locale) {
		return getMessageOrKey(key, locale, (Object[])null);
	}

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * <code>Object</code> based arguments are interpreted for replacement in the corresponding message.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 * @param args - the objects to be used as replacement arguments in the final message
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code>
	 */
	public static String getMessage(final String key, final Locale locale, final List args) {
		return getMessage(key, locale, args == null ? (Object[])null : args.toArray());
	}

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * <code>Object</code> based arguments are interpreted for replacement in the corresponding message.
	 * If there is no message bound to this key, then the default message is key itself.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 * @param args - the objects to be used as replacement arguments in the final message
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code> or the key itself.
	 */
	public static String getMessageOrKey(final String key, final Locale locale, final List args) {
		return getMessageOrKey(key, locale, args == null ? (Object[])null : args.toArray());
	}

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * <code>Object</code> based arguments are interpreted for replacement in the corresponding message.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 * @param args - the objects to be used as replacement arguments in the final message
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code>
	 */
	public static String getMessage(final String key, Locale locale, Object[] args) {
		// Thrown even from getMessageOrKey, which does not catch IllegalArgumentException.
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("Null or empty key is not allowed.");
		}

		// A null locale means the configured default, not the JVM default.
		if (locale == null) {
			locale = LocaleHelper.getDefaultLocale();
		}

		String message;

		try {
			// getString searches the default-locale parent before throwing.
			message = getStringUsingLocale(key, locale); 
			// Without args the text is returned raw, so quotes and {0} placeholders are left
			// literal.
			message = formatMessageUsingLocale(message, locale, args);
			return message;
		} catch (MissingResourceException mre) {
			LOGGER.logp(Level.FINEST, CLASS_NAME,"getMessage", "Could not find resource using default locale by key " + key, mre);
		}

		// A missing key yields null, not an exception.
		return null;
	}

	/**
	 * Retrieves the message identified with the provided <code>key</code>.
	 * <code>Object</code> based arguments are interpreted for replacement in the corresponding message.
	 * If there is no message bound to this key, then the default message is key itself.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 * @param args - the objects to be used as replacement arguments in the final message
	 *
	 * @return the locale sensitive text corresponding to the <code>key</code> or the key itself.
	 */
	public static String getMessageOrKey(final String key, final Locale locale, final Object[] args) {
		try {
			final String message = getMessage(key, locale, args);
			// getMessage reports a missing key as null, so this check is the usual path back to
			// the key.
			if(message == null) {
				return key;
			}
			return message;
		} catch(MissingResourceException ex) {
			LOGGER.log(Level.FINER, "could not retrieve key >>>" + key + "<<<", ex);
			return key;
		} catch(NullPointerException ex) {
			LOGGER.log(Level.FINER, "could not retrieve key >>>" + key + "<<<", ex);
			return key;
		}
	}

	/**
	 * Retrieve an ordered list of messages identified with the provided <code>key</code>.
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 *
	 * @return the list of locale dependent message strings stored in order
	 */
	public static List getMessages(final String key, Locale locale) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException(" Null or empty key is not allowed.");
		}

		List messages;
		if (locale == null) {
			locale = LocaleHelper.getDefaultLocale();
		}

		// Try to get resource for given key & locale first
		messages = getObjectsUsingLocale(key, locale); 

		// If the key is not found, then we try falling back to the default locale.
		if (messages == null && !(locale.equals(LocaleHelper.getDefaultLocale()))) {
			messages = getObjectsUsingLocale( key,LocaleHelper.getDefaultLocale());
			if (messages == null) {
				LOGGER.logp(Level.FINEST, CLASS_NAME,"getMessages", "Could not find resource using default locale by key " + key);
			}
		}

		if (messages == null) {
			LOGGER.logp(Level.FINE, CLASS_NAME,"getMessages", "Could not find resource list by key " + key + " and locale " + locale);
		}
		return messages;
	}

	/**
	 * Generate an ordered Map of key-value pairs corresponding to the ordered list of messages
	 * identified with the provided <code>key</code>.  The value of the key-value pair is the message
	 * identified by the value of the key.  Note that if any of the values in the localized List corresponds
	 * to a key that is not found, then the value is just the key itself.  If no List is found that corresponds
	 * to the provided <code>key</code>, then null is returned. 
	 *
	 * @param key - the identifying key for which localized text is to be obtained
	 * @param locale - the appropriate locale to be resolved from
	 *
	 * @return a LinkedHashMap of the localized values in the above specified order.
	 */
	public static Map getOrderedMessagesMap(final String key, final Locale locale){
		final List messages = getMessages(key, locale);
		// An empty list is treated the same as a missing one and gives null.
		if(messages == null || messages.isEmpty()){
			return null;
		}

		final LinkedHashMap lhm = new LinkedHashMap(messages.size());
		for(final Iterator i = messages.iterator(); i.hasNext();){
			final String keyString = (String) i.next();
			// Each list entry is itself used as a key. Duplicate entries collapse to one, keeping
			// the first position, and each value comes from the same locale.
			lhm.put(keyString, getMessageOrKey(keyString, locale));
		}
		return lhm;
	}

	protected static String getStringUsingLocale(final String key, final Locale locale) throws MissingResourceException {
		String results;
		// Each call goes through the shared cache and its lock.
		final ResourceBundle bundle = ExtendedResourceBundle.getInstance(locale);
		results = bundle.getString(key);
		return results;
	}

	protected static List getObjectsUsingLocale(final String key, final Locale locale) {
		List results;
		ExtendedResourceBundle bundle;
		bundle  = ExtendedResourceBundle.getInstance(locale);
		results = bundle.getObjects(key);
		return results;
	}

	private static String formatMessageUsingLocale(String message, final Locale locale, final Object[] args) {
		if (args != null && args.length > 0) {
			final MessageFormat format = new MessageFormat(message, locale);
			// Formatting follows the locale, so with en_US, "{0} jobs" and the argument 1200 give
			// "1,200 jobs". The doubled capacity is only an initial size.
			message = format.format(args, new StringBuffer(message.length()*2), null).toString();
		}
		return message;
	}
}

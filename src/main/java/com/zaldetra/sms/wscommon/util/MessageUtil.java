/*
 * Returns the BuilderMessages bundle text for a key with its numbered MessageFormat placeholders
 * filled from the given strings. The bundle is loaded on the first call for the default locale,
 * falling back to en_US when that lookup throws, and kept in a static field for later calls. A
 * missing key or a failed fallback load is logged and yields null.
 */
package com.zaldetra.sms.wscommon.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * MessageUtil class to get the message from BuilderMessages_XX_XX.properties
 */
public final class MessageUtil {

	/** BuilderMessages **/
	private static final String MESSAGES_BUNDLE = "BuilderMessages";

	/**
	 * Stays null after a failed load, so the next call tries again.
	 */
	private static ResourceBundle msgBundle = null;

	private static final Logger logger = Logger.getLogger(MessageUtil.class);

	public static String getMessage(String key, String... args) {

		try {
			if (msgBundle == null) {
				
				try {
					msgBundle = ResourceBundle.getBundle(MESSAGES_BUNDLE, Locale.getDefault());
				} catch (MissingResourceException e) {
					
					//Just logging the details and we load resource bundle in
					// fail safe way as US -English locale .
                    Locale defaltLocale = Locale.getDefault();
                  
                    String ls = "Language:" + defaltLocale.getLanguage() + ",Country():"+defaltLocale.getCountry() + ",Variant():" +defaltLocale.getVariant() +  ",DisplayName():"+  defaltLocale.getDisplayName() ;
                    logger.warn("Failed to load resource bundle -"+ MESSAGES_BUNDLE+ " by default locale exception:"+ e.getMessage() 
                    		+" Default Locale settings :"+ ls);
                    
                    Locale locale = new Locale("en", "US");
                    msgBundle = ResourceBundle.getBundle(MESSAGES_BUNDLE, locale);
                    
				}
			
			}

				String bundleMsg = msgBundle.getString(key);

				MessageFormat formatter = new MessageFormat("");
				formatter.applyPattern(bundleMsg);
				// E.g. pattern Host {0} in {1} with args h1 and c1 gives Host h1 in c1; a single
				// quote in the pattern must be doubled to appear.
				String output = formatter.format(args);

				return output;
			
		} catch (MissingResourceException e) {
			logger.error("Failed to load resource bundle-" + MESSAGES_BUNDLE);
		}

		return null;
	}
}

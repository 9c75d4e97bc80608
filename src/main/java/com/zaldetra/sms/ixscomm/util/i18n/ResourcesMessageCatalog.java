/*
 * Serves MessageCatalog lookups from the Resources locale bundles, returning the key itself when
 * no message is found.
 */
package com.zaldetra.sms.ixscomm.util.i18n;

import com.zaldetra.sms.util.message.MessageCatalog;

import java.util.Locale;
import java.util.MissingResourceException;

public class ResourcesMessageCatalog extends MessageCatalog {

	@Override
	public String getStringFromCatalog(String key, Locale locale)
		throws NullPointerException, MissingResourceException {
		// A null or empty key still throws IllegalArgumentException here.
		return Resources.getMessageOrKey(key, locale);
	}
}

package com.zaldetra.sms.util.message;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Returns no values. in this class, the location method will always indicate a
 * failure.
 */
public class EmptyMessageCatalog extends MessageCatalog {
  /**
   * Always throws, so formatting in MessageCatalog falls back to the generated default format
   * string.
   */
  @Override
  public String getStringFromCatalog(String key, Locale locale) throws MissingResourceException {
    throw new MissingResourceException("No resources in this catalog", "String", key);
  }
}

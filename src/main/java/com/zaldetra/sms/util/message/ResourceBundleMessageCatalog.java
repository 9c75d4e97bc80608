/*
 * Answers catalog lookups from one supplied ResourceBundle and ignores the locale argument.
 */
package com.zaldetra.sms.util.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleMessageCatalog extends MessageCatalog {

    private ResourceBundle _bundle = null;

    protected ResourceBundleMessageCatalog() {
        _bundle = null;
    }

    public ResourceBundleMessageCatalog(ResourceBundle bundle) {
        _bundle = bundle;
    }

    /**
     * A missing key throws MissingResourceException from getString. MessageCatalog catches it and
     * falls back to a default template.
     */
    public String getStringFromCatalog(String key, Locale locale)
                          throws NullPointerException, MissingResourceException
    {
        if (_bundle == null)
           throw new NullPointerException();
        return _bundle.getString(key);
    }
 
}

package com.zaldetra.sms.util.i18n;

import java.util.ResourceBundle;

/**
 * Simple interface. Provides a common API by which resource bundles are set on Java Beans: the
 * bean names the bundles it reads and is handed each one loaded.
 */
public interface I18NBean {

    /**
     * Names of the resource bundles the bean reads its texts from.
     */
    String[] getResourceNames();

    /**
     * Hands the bean the bundle loaded for one of the names from getResourceNames.
     */
    void setResourceBundle(String resourceName, ResourceBundle bundle);
}

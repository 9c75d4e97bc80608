package com.zaldetra.sms.util.i18n;

/**
 * The locale and encoding helpers under the name the console code imports. The methods
 * (getSystemLocale, getDefaultEncoding, getBytes, getString, getMessage) are those of
 * com.zaldetra.sms.ixscomm.util.I18NUtil, so that both names share one locale and encoding.
 */
public class I18NUtil extends com.zaldetra.sms.ixscomm.util.I18NUtil {
}

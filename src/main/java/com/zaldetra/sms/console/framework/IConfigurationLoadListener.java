/*
 * Callback contract for reloading configuration or applying default settings.
 */
package com.zaldetra.sms.console.framework;

public interface IConfigurationLoadListener
{
    public void reloadConfig();
    public void loadDefaults();
}

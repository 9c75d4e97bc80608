package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Adapter.
 *
 *************************************************************************/
public class ConfigurationLoadAdapter
    implements IConfigurationLoadListener
{
    /**
     * Reloads a saved property file and activates it.
     */
    @Override
    public void reloadConfig ()
    {
    }

    /**
     * Reloads default property file and activates it.
     */
    @Override
    public void loadDefaults ()
    {
    }
}

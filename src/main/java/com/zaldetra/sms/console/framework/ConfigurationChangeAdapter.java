package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Adapter.
 *
 *************************************************************************/
public class ConfigurationChangeAdapter
    implements IConfigurationChangeListener
{
    /**
     * Checks for property change events.
     */
    @Override
    public void checkPropertyChange ()
    {
    }

    /**
     * Updates immediate GUI parts of the console, such as menu items, that
     * need to be recreated when changes occur to the configuration.
     */
    @Override
    public void resetGUI ()
    {
    }
}

package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.componentbus.IComponentBus;

/**
 * Chooses the data source type from the mccs_mode system property, which is read once per creator.
 */
public class EventViewDataSourceCreator
{
    /**
     * Mode parameter, set the mccs_mode system property to 2.0 to use the
     * file data source instead of the component bus.
     */
    private String param = null;

    /**
     * Default constructor.
     */
    public EventViewDataSourceCreator()
    {
        // When the property is unset, "3.0" applies, meaning the component bus source.
        param = System.getProperty("mccs_mode", "3.0");
    }

    /**
     * Create data source.
     *
     * @param arg       Argument to construct a certain type of data source.
     */
    public IDataSource createDataSource(Object arg)
    {
        // Values other than "2.0" and "3.0" give null. arg is ignored for "2.0" and must be an
        // IComponentBus for "3.0".
        if(param.equals("2.0"))
        {
            return new FileDataSource();
        }
        else if(param.equals("3.0"))
        {
            return new ComponentBusDataSource((IComponentBus)arg);
        }
        else
        {
            // Default.
            return null;
        }
    }
}

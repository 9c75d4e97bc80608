package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;

/**
 * Forwards configuration reads, writes and load listeners to the framework configuration site. No
 * values are kept here.
 */
public class EventViewConfCoordinator
{
    private IConfigurationSite _confSite = null;

    /** 
     * Constructor.
     */
    EventViewConfCoordinator(IConfigurationSite confSite)
    {
        // The instance is created by EventViewSingletonFactory.getConfiguration. confSite must be
        // non-null, because every method calls it.
        _confSite = confSite;
    }

    /**
     * Set a certain configuration parameter. 
     *
     * @param confKey        conf item key.
     * @param confValue      conf item value.
     */
    public void setConfParam(String confKey, String confValue)
    {
        _confSite.setConfParam(confKey, confValue);
    }
    
    /**
     * Get a certain configuration parameter. 
     *
     * @param confKey        conf item key.
     * @param defaultValue   conf item default value.
     */
    public String getConfParam(String confKey, String defaultValue){
        // defaultValue is passed through unchanged; the site decides what a missing key yields.
        return _confSite.getConfParam(confKey, defaultValue);
    }
    
    /**
     * Adds a configuration file load notification listener to this bean.
     *
     * @param   listener    load notification listener.
     */
    public void addConfigurationLoadListener(IConfigurationLoadListener listener)
    {
        _confSite.addConfigurationLoadListener(listener);
    }    
        
    /**
     * Removes a configuration file load notification listener from this bean.
     *
     * @param   listener    load notification listener.
     */
    public void removeConfigurationLoadListener(IConfigurationLoadListener listener)
    {
        _confSite.removeConfigurationLoadListener(listener);
    }
}

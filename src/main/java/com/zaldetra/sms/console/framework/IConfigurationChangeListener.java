package com.zaldetra.sms.console.framework;

public interface IConfigurationChangeListener
{
    // if any of the Panel's parameter is different then 
    // current contents of properties panel then save
    public void checkPropertyChange();

    // restart the GUI of this Panel, so that current user properties would
    // be the default properties
    public void resetGUI();
}

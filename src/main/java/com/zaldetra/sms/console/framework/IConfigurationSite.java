/*
 * Configuration service contract: components register JPanels under keys, the site shows them in a
 * ConfigureJDialog, and it keeps string parameters that can be saved and read back. Load listeners
 * can be added and removed. It also extends ICBDataConsumer, so it receives component-bus data.
 */
package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.implementation.ConfigureJDialog;

import java.util.Enumeration;

import javax.swing.JPanel;

public interface IConfigurationSite  extends IFrameworkService, ICBDataConsumer
{
    public void init();

    public void addMyPanel(Object key,JPanel  myPanel); 
    
    public void removeMyPanel(Object key);
    public void showConfigGui();

    public void setConfParam(String key,String value);
    /**
     * The second argument is returned in place of a stored value when the key has none.
     */
    public String getConfParam(String key,String def_value);
    public String getConfParam(String key);
    public Enumeration getPanels();
    public void saveConfiguration();
	public void readConfiguration();
	public void selectPanel(final JPanel panel);
	public ConfigureJDialog getDialog();
	
	public void addConfigurationLoadListener(IConfigurationLoadListener listener);
    public void removeConfigurationLoadListener(IConfigurationLoadListener listener);
    
}

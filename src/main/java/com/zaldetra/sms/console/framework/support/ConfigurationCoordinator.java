package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.implementation.ConfigureJDialog;
import com.zaldetra.sms.util.config.BeanConfigurer;

import java.util.Enumeration;

import javax.swing.JPanel;

/**
  * This class is used to hide the access to the configuration interface
  * Every component does not have to know, how to access the site interface.
  * Furthermore this class can be easily modified or extended without affecting
  * to much other components.
  * It implements the BeanConfigurer-interface.
  */
public class ConfigurationCoordinator implements BeanConfigurer {

  /**
   * All configuration state lives in the site and this class only forwards. Values set through one
   * coordinator are therefore seen by any other that shares the same site.
   */
  private IConfigurationSite _configSite;

  /**
    * Create a new configuration coordinator.
    *
    * @param configSite the configuration site that should be coordinated
    */
  public ConfigurationCoordinator(IConfigurationSite configSite) {
    _configSite = configSite;
  }

  /**
    * Adds a JPanel which is used in the configuration editor
    *
    * @param requestor The component which owns that panel
    * @param jPnl The panel which should be added
    */
  public void addMyPanel(Object requestor,JPanel jPnl) {
    // The requestor is the key. removeMyPanel must be given the same object to take the panel out
    // again.
    _configSite.addMyPanel(requestor,jPnl);
  }

  public void removeMyPanel(Object requestor) {
    _configSite.removeMyPanel(requestor);
  }

  public void showConfigGui(){
    _configSite.showConfigGui();
  }

  public void setConfParam(String confKey, String confValue) {
    _configSite.setConfParam(confKey,confValue);
  }

  /**
   * What a missing key yields is left to the site; this overload passes the fallback along.
   */
  public String getConfParam(String confKey, String defaultValue) {
    return(_configSite.getConfParam(confKey, defaultValue));
  }

  public String getConfParam(String confKey) {
    return(_configSite.getConfParam(confKey));
  }

  public Enumeration getPanels(){
    return(_configSite.getPanels());
  }


  /**
   * Allows the components to add/remove a listener that is
   * notified if a configuration is loaded.
   *
   */
  public void addConfigurationLoadListener(IConfigurationLoadListener listener){
    _configSite.addConfigurationLoadListener(listener);
  }

  public void removeConfigurationLoadListener(IConfigurationLoadListener listener){
    _configSite.removeConfigurationLoadListener(listener);
  }




  public void selectPanel(JPanel configPanel){
    _configSite.selectPanel(configPanel);
  }

  /**
    * Returns the configuration dialog of the site.
    */
  public ConfigureJDialog getDialog(){
    return _configSite.getDialog();
  }


  /**
    * Save the changed configuration
    */
  public void saveConfiguration(){
    // Persisting is done by the site, not by this class.
    _configSite.saveConfiguration();
  }

    public void readConfiguration(){
    _configSite.readConfiguration();
  }
  

}

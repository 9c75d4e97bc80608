/*
 * Builds each console coordinator lazily and keeps it in a static field, so that every later call
 * returns the same object. The getters read the container and bean that init stores, so init must
 * run before the first getter that creates an instance. The map page mediator's static fields call
 * the status bar and I18N getters when that class loads, so init has to come before that point
 * too. Once an instance exists it is returned as is, whatever init or argument comes later.
 */
package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * Creates an instances of an support class and maintain it
 */
public class SingletonFactory {
  
  
  /**
   * Supplies the site for each coordinator; it stays null until init runs, and a getter that
   * creates an instance before then fails when it calls a method on it.
   */
  private static IPluggableComponentContainer _container;
  private static IConsoleBean _bean;
  
  
  private static I18NCoordinator i18nInstance = null;
  private static DebugCoordinator debugInstance = null;
  private static ConfigurationCoordinator configInstance = null;
  private static ResourceCoordinator resourceInstance = null;
  private static ComponentBusCoordinator busInstance = null;
  private static StatusbarCoordinator statusbarInstance = null;
  private static StateMachineCoordinator stateInstance;
  private static MenuCoordinator menuInstance = null;
  private static ToolbarCoordinator toolbarInstance = null;
  
  
  /**
   * Only stores the two references; any coordinator already created keeps the site it got from the
   * earlier container.
   */
  public static void init(final IPluggableComponentContainer container, final IConsoleBean bean) {
    SingletonFactory._container = container;
    SingletonFactory._bean  = bean ;
  }
  
  public static I18NCoordinator getI18NInstance() {
    if(i18nInstance == null){
    // The I18N and resource coordinators are the only ones that also take the bean, so both depend
    // on init having set it.
    i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
    }
    return i18nInstance;
  }
  
  public static DebugCoordinator getDebugInstance() {
    if( debugInstance == null){
    debugInstance = new DebugCoordinator(_container.getDebugSite());
    }
    return debugInstance;
  }

  public static ConfigurationCoordinator getConfigInstance() {
    if( configInstance == null){
    configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
    }
    return configInstance;
  }
  
  public static ResourceCoordinator getResourceInstance() {
    if( resourceInstance == null){
	    resourceInstance = new ResourceCoordinator(_bean, _container.getResourceSite());
    }
    return resourceInstance;
  }

  /**
   * Only the first caller's component name is used; later calls with another component get the
   * same menu coordinator.
   */
  public static MenuCoordinator getMenuInstance(IPluggableComponent component)  {
    if(menuInstance == null ) {
      menuInstance = new MenuCoordinator(component.getName(), _container.getMenuSite());	
    }
    return menuInstance;
  }

  /**
   * Like the menu getter, it is keyed to the first component's ID and ignores the component passed
   * on later calls.
   */
  public static ToolbarCoordinator getToolbarInstance(IPluggableComponent component) {
  	if(toolbarInstance == null) {
  		toolbarInstance = new ToolbarCoordinator(component.getID(), _container.getToolbarSite());
  	}	
    return toolbarInstance;
  }
  
  public static ComponentBusCoordinator getBusInstance() {
    if(busInstance == null )
    {
      busInstance = new ComponentBusCoordinator(_container.getComponentBus());
    }
    return busInstance;
  }

  /**
   * Called from a static field initializer of the map page mediator, so the first call can happen
   * during class loading.
   */
  public static StatusbarCoordinator getStatusbarInstance() {
    if(statusbarInstance == null)
    {
      statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
    }
    return statusbarInstance ;
  } 
  
  public static StateMachineCoordinator getStateMachineInstace() {
    if(stateInstance == null) {
      stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
    }
    return stateInstance;
  }
  
}

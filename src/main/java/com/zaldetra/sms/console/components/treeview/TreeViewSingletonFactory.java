package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * In order to make all coordinators available to all components in this component
 * this coordinator singleton class has been created.
 */
public class TreeViewSingletonFactory
{
   /** Stores the container of this */
   private static IPluggableComponentContainer _container;

   /** Stores the component that uses its services  */
   private static IConsoleComponent _component;

   /**
    * The debug coordinator that can be used by all components keeping
    * the state machine to allow only one instance of this debug
    * coordinator for this component.
    */
   private static DebugCoordinator debugInstance = null;

   /**
    * The configuration coordinator that can be used by all components
    * keeping the state machine to allow only one instance of this
    * configuration coordinator for this component.
    */
   private static ConfigurationCoordinator configInstance = null;

   /**
    * The menu coordinator that can be used by all components
    * keeping the state machine to allow only one instance of this
    * menu coordinator coordinator for this component.
    */
   private static MenuCoordinator menuInstance = null;

   /**
    * The i18n coordinator that can be used by all components
    * keeping the state machine to allow only one instance of this
    * i18n coordinator coordinator for this component.
    */
   private static I18NCoordinator i18nInstance = null;

   /**
    * The component bus coordinator that can be used by all components
    * keeping the state machine to allow only one instance of this
    * component bus coordinator coordinator for this component.
    */
   private static ComponentBusCoordinator busInstance = null;

   /**
    * The statusbar coordinator that can be used by all components
    * keeping the state machine to allow only one instance of this
    * statusbar coordinator for this component.
    */
   private static StatusbarCoordinator statusbarInstance = null;

   /**
    * The resource coordinator that can be used by all components keeping
    * the state machine to allow only one instance of this resource
    * coordinator for the mvc service component.
    */
   private static ResourceCoordinator resourceInstance = null;
   
   /**
    * The toolbar coordinator.
    */
   private static ToolbarCoordinator toolbarInstance = null;

   /**
    * The macro coordinator.
    */
   private static MacroCoordinator macroInstance = null;

   /**
    * Allows certain features only be used in special user states
    */
   private static AclCoordinator _aclInstance = null;
   
   /**
    * Global state machine.
    */
   private static StateMachineCoordinator stateInstance;
   
   /**
    * Sets the container and the component this factory coordinates. 
    * @param container the {@link IPluggableComponentContainer} this factory has to inject into components..
    * @param component the {@link IConsoleComponent} this factory has to inject dependencies also.
    */
   public static void init(IPluggableComponentContainer container, IConsoleComponent component)
   {
      // Calling this again does not rebuild coordinators that already exist. They stay bound to
      // the container they were first created with.
      _container = container;
      _component = component;
   }

   /**
    * Returns the container this factory operates in.
    * @return returns the container this factory operates in
    */
   public static IPluggableComponentContainer getContainer()
   {
      // Null until init has been called.
      return _container;
   }

   /**
    * Retrieves the menu coordinator for this component instance.
    * @return the corresponding menu coordinator.
    */
   public static MenuCoordinator getMenuInstance()
   {
      // Every getter creates its coordinator lazily on first use, so init must run first or the
      // container or component access below fails with a NullPointerException.
      if (menuInstance == null)
      {
         // Built from the component ID and the container's menu site. The same instance is
         // returned on later calls.
         menuInstance = new MenuCoordinator(_component.getID(),
               _container.getMenuSite());
      }
      return menuInstance;
   }

   /**
    * Retrieves the i18n coordinator for this component instance.
    * @return the corresponding i18n coordinator.
    */
   public static I18NCoordinator getI18NInstance()
   {
      if (i18nInstance == null)
      {
         i18nInstance = new I18NCoordinator(_component,
               _container.getI18NSite());
      }
      return i18nInstance;
   }

   /**
    * Retrieves the debug coordinator for this component instance.
    * @return the corresponding debug coordinator.
    */
   public static DebugCoordinator getDebugInstance()
   {
      if (debugInstance == null)
      {
         // The "EventsView" module is registered once, when the coordinator is created. The
         // debugIt calls in this package log under that module name.
         debugInstance = new DebugCoordinator(_container.getDebugSite());
         debugInstance.addDebugModule("EventsView", "View to operate on events.");
      }
      return debugInstance;
   }

   /**
    * Retrieves the component bus coordinator for this component instance.
    * @return the corresponding component bus coordinator.
    */
   public static ComponentBusCoordinator getBusInstance()
   {
      if (busInstance == null)
      {
         // Every bus consumer in this package goes through this one instance. A consumer has to be
         // removed through it to be unregistered.
         busInstance = new ComponentBusCoordinator(_container
               .getComponentBus());
      }
      return busInstance;
   }

   /**
    * Retrieves the configuration coordinator for this component instance.
    * @return the corresponding configuration coordinator.
    */
   public static ConfigurationCoordinator getConfigInstance()
   {
      if (configInstance == null)
      {
         configInstance = new ConfigurationCoordinator(_container
               .getConfigurationSite());
      }
      return configInstance;
   }

   /**
    * Retrieves the statusbar coordinator for this component instance.
    * @return the corresponding statusbar coordinator.
    */
   public static StatusbarCoordinator getStatusbarInstance()
   {
      if (statusbarInstance == null)
      {
         statusbarInstance = new StatusbarCoordinator(_container
               .getStatusbarSite());
      }
      return statusbarInstance;
   }

   /**
    * Retrieves the resource coordinator for this component instance.
    * @return the corresponding resource coordinator.
    */
   public static ResourceCoordinator getResourceInstance()
   {
      if (resourceInstance == null)
      {
         resourceInstance = new ResourceCoordinator(_component,
               _container.getResourceSite());
      }
      return resourceInstance;
   }
   
   /**
    * Retrieves the toolbar coordinator for this component instance.
    * @return the corresponding toolbar coordinator.
    */
   public static ToolbarCoordinator getToolbarInstance() 
   {
      if (toolbarInstance == null)
      {
         // Keyed by the component ID, like the menu coordinator.
         toolbarInstance = new ToolbarCoordinator(_component.getID(),
               _container.getToolbarSite());
      }
      return toolbarInstance;
   }
   
   /**
    * Retrieves the macro coordinator for this component instance.
    *
    * @return the corresponding macro coordinator
    */
   public static MacroCoordinator getMacroInstance() 
   {
      if (macroInstance == null)
      {
         // Scriptables such as OpenEventScriptable are added through this instance.
         macroInstance = new MacroCoordinator(_container.getMacroSite());
      }
      return macroInstance;
   }
  
   /**
    *  Retrieves the ACL coordinator for this component instance.
    *  If this instance is not already present it will be created.
    *  
    *  @return the AclCoordinator.
    */
   public static AclCoordinator getAclInstance()
   {
      if ( _aclInstance == null)
      {
         _aclInstance = new AclCoordinator(_container.getAclSite());
      }
      return _aclInstance;
   }
   
   /**
    * Gets the StateMachine Instance for this treeview component.
    * @return the stateMachine added
    * */
   public static StateMachineCoordinator getStateMachineInstace()
   {
      if (stateInstance == null)
      {
         stateInstance = new StateMachineCoordinator(_container
               .getStateMachineSite());
      }
      return stateInstance;
   }
   
}

/*
 * Holds one shared container and component, set by init, and lazily builds one coordinator of each
 * kind around the matching site the container supplies. Every getter creates its coordinator on
 * the first call and returns that same object afterwards, so all callers share it. The getters
 * read _container, and some read _component, so init must run before the first getter; a getter
 * called earlier dereferences a null field. Menu and toolbar coordinators are built from the
 * component's ID, I18N and resource coordinators from the component object, and the rest from a
 * container site alone.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * a component which coordinates specific access to the Console
 * for all resources of the component
 * 
 */
public class SingletonFactory
{
   /**
    * Set only by init and read by every coordinator getter, so it must be non-null before any
    * getter runs.
    */
   private static IPluggableComponentContainer _container;
   private static IPluggableComponent _component;

   /**
    * Each coordinator field stays null until its getter first runs, then keeps that single
    * instance; nothing in this class resets them.
    */
   private static DebugCoordinator debugInstance = null;
   private static MessageCoordinator msgInstance = null;
   private static ConfigurationCoordinator configInstance = null;
   private static MenuCoordinator menuInstance = null;
   private static I18NCoordinator i18nInstance = null;
   private static ComponentBusCoordinator busInstance = null;
   private static StatusbarCoordinator statusbarInstance = null;
   private static ResourceCoordinator resourceInstance = null;
   private static ToolbarCoordinator toolbarInstance = null;
   private static AclCoordinator aclInstance = null;
   private static StateMachineCoordinator stateInstance = null;
   private static MacroCoordinator macroInstance = null;
   private static PolicyCoordinator policyInstance = null;

   /**
    * Replaces the stored container and component, but coordinators already built keep the sites
    * and ID they were made with, because init does not clear the cached fields.
    */
   public static void init(IPluggableComponentContainer container, IPluggableComponent component)
   {
      _container = container;
      _component = component;
   }

   public static IPluggableComponentContainer getContainer()
   {
      return _container;
   }
   
   public static IPluggableComponent getComponent()
   {
      return _component;
   }

   public static MenuCoordinator getMenuInstance()
   {
      // The coordinator is built from the component's ID at first call, so a later init with a
      // different component still gets the coordinator made for the first one.
      if (menuInstance == null)
         menuInstance = new MenuCoordinator(_component.getID(), _container.getMenuSite());
      return menuInstance;
   }

   public static ToolbarCoordinator getToolbarInstance()
   {
      if (toolbarInstance == null)
         toolbarInstance = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
      return toolbarInstance;
   }

   public static I18NCoordinator getI18NInstance()
   {
      // Unlike the menu and toolbar coordinators, this one receives the whole component object
      // rather than just its ID.
      if (i18nInstance == null)
         i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
      return i18nInstance;
   }

   public static DebugCoordinator getDebugInstance()
   {
      if (debugInstance == null)
         debugInstance = new DebugCoordinator(_container.getDebugSite());
      return debugInstance;
   }

   public static MessageCoordinator getMsgInstance()
   {
      if (msgInstance == null)
         msgInstance = new MessageCoordinator(_container.getMessageSite());
      return msgInstance;
   }

   public static ComponentBusCoordinator getBusInstance()
   {
      // Wraps the container's component bus itself rather than a site object.
      if (busInstance == null)
         busInstance = new ComponentBusCoordinator(_container.getComponentBus());
      return busInstance;
   }

   public static ConfigurationCoordinator getConfigInstance()
   {
      if (configInstance == null)
         configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
      return configInstance;
   }

   public static StatusbarCoordinator getStatusbarInstance()
   {
      if (statusbarInstance == null)
         statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
      return statusbarInstance;
   }

   public static ResourceCoordinator getResourceInstance()
   {
      // Like the I18N coordinator, this one is tied to the component object as well as the
      // container's site.
      if (resourceInstance == null)
         resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());
      return resourceInstance;
   }
   
   public static AclCoordinator getAclInstance()
   {
      if (aclInstance == null)
         aclInstance = new AclCoordinator(_container.getAclSite());
      return aclInstance;
   }

   public static StateMachineCoordinator getStateMachineInstace()
   {
      if (stateInstance == null)
         stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
      return stateInstance;
   }

   public static MacroCoordinator getMacroInstance()
   {
      if (macroInstance == null)
         macroInstance = new MacroCoordinator(_container.getMacroSite());
      return macroInstance;
   }
   
   public static PolicyCoordinator getPolicyInstance()
   {
	   if (policyInstance == null)
		   policyInstance = new PolicyCoordinator(_container.getPolicySite());
	   return policyInstance;
   }
}

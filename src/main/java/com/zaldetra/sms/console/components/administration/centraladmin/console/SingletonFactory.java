package com.zaldetra.sms.console.components.administration.centraladmin.console;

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
 * Singleton pattern for IPluggableComponentContainer and
 * IPluggableComponent instances, this is initialized when the component plugs in.
 * Can be accessed from anywhere in the class loader.
 */
public class SingletonFactory {
    /**
     * Both fields are set only by init. Every getter below dereferences them, so init must run
     * before any coordinator is requested.
     */
    private static IPluggableComponentContainer _container;
    private static IPluggableComponent _component;

    /**
     * Each coordinator is created on first request and then reused for the life of the class.
     * Calling init again does not rebuild coordinators that already exist.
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
     * Stores the container and component; called when the component is
     * plugged in.
     *
     * @param container The IPluggableComponentContainer representing the Framework.
     * @param component The IPluggableComponent representing the component.
     */
    public static void init(IPluggableComponentContainer container, IPluggableComponent component) {
        // Replaces any earlier container and component. Coordinators built before this call keep
        // the values they were built with.
        _container = container;
        _component = component;
    }


    /**
     * This returns the Framework container, can be called anywhere in the
     * classloader.
     *
     * @return IPluggableComponentContainer representing Framework.
     */
    public static IPluggableComponentContainer getContainer() {
        return _container;
    }


    /**
     * Gets the Menu Coordinator for the component.
     *
     * @return MenuCoordinator for this component.
     */
    public static MenuCoordinator getMenuInstance() {
        if (menuInstance == null) {
            // The menu, toolbar, I18N and resource coordinators also take the component, so they
            // belong to this component rather than the framework.
            menuInstance = new MenuCoordinator(_component.getID(), _container.getMenuSite());
        }
        return menuInstance;
    }

    /**
     * Gets the Toolbar Coordinator for the component.
     *
     * @return ToolbarCoordinatior for this component.
     */
    public static ToolbarCoordinator getToolbarInstance() {
        if (toolbarInstance == null) {
            toolbarInstance = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
        }
        return toolbarInstance;
    }

    /**
     * Gets the I18N Coordinator for the component.
     *
     * @return I18NCoordinator for this component.
     */
    public static I18NCoordinator getI18NInstance() {
        if (i18nInstance == null) {
            // Takes the component object itself, where menu and toolbar take only its ID.
            i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
        }
        return i18nInstance;
    }


    /**
     * Gets the Debug Coordinator - shared by the entire Framework.
     *
     * @return DebugCoordinator used by framework.
     */
    public static DebugCoordinator getDebugInstance() {
        if (debugInstance == null) {
            // Needs only the container's site, so it does not depend on the component.
            debugInstance = new DebugCoordinator(_container.getDebugSite());
        }
        return debugInstance;
    }


    /**
     * Gets the Message Coordinator - shared by the entire Framework.
     *
     * @return MessageCoordinator used by framework.
     */
    public static MessageCoordinator getMsgInstance() {
        if (msgInstance == null) {
            msgInstance = new MessageCoordinator(_container.getMessageSite());
        }
        return msgInstance;
    }

    /**
     * Built from the container's component bus on first call.
     */
    public static ComponentBusCoordinator getBusInstance() {
      if (busInstance == null) {
        busInstance = new ComponentBusCoordinator(_container.getComponentBus());
      }
      return busInstance;
    }

    public static ConfigurationCoordinator getConfigInstance() {
      if (configInstance == null) {
        configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
      }
      return configInstance;
    }

    public static StatusbarCoordinator getStatusbarInstance() {
      if (statusbarInstance == null) {
        statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
      }
      return statusbarInstance;
    }

    public static ResourceCoordinator getResourceInstance() {
        if (resourceInstance == null) {
            resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());
        }
        return resourceInstance;
    }

    public static AclCoordinator getAclInstance() {
        if(aclInstance == null) {
            aclInstance = new AclCoordinator(_container.getAclSite());
        }
        return aclInstance;
    }

    /**
     * The method name is spelled "Instace"; callers must use that spelling.
     */
    public static StateMachineCoordinator getStateMachineInstace() {
        if(stateInstance == null) {
            stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
        }
        return stateInstance;
    }

    public static MacroCoordinator getMacroInstance() {
        if(macroInstance == null) {
            macroInstance = new MacroCoordinator(_container.getMacroSite());
        }
        return macroInstance;
    }

    public static PolicyCoordinator getPolicyInstance() {
        if(policyInstance == null) {
            policyInstance = new PolicyCoordinator(_container.getPolicySite());
        }
        return policyInstance;
    }

    /**
     * Gets the IPluggableComponent.
     *
     * @return The Component representing the component plugged into the
     *         Framework.
     */
    public static IPluggableComponent getComponent() {
        // Null until init has run.
        return _component;
    }
}

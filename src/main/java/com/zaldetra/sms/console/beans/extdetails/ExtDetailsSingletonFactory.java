package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

/**
 * <p>
 * Helper class to provide singleton instances for console support.</p>
 *
 */
public class ExtDetailsSingletonFactory
{
    /**
     * Configured plugin container.
     */
    private static IPluggableComponentContainer _container;
    /**
     * Plugable component instance
     */
    private static IConsoleComponent _component;
    /**
     * Singleton instance for I18N support.
     */
    static private I18NCoordinator _i18nInstance = null;
    /**
     * Singleton instance for debugging support.
     */
    static private DebugCoordinator _debugInstance = null;
    /**
     * Singleton instance for configuration support.
     */
    static private ConfigurationCoordinator _configInstance = null;
    /**
     * Singleton instance for resource support.
     */
    static private ResourceCoordinator _resourceInstance;
    /**
     * Singleton instance for statusbar support.
     */
    static private StatusbarCoordinator _statusbarInstance;
    /**
     * Singleton instance for component bus communication support.
     */
    static private ComponentBusCoordinator _busInstance;
    /**
     * Singleton instance for macro support.
     */
    static private MacroCoordinator _macroInstance = null;
    /**
     * Singleton instance for acl support.
     */
    static private AclCoordinator aclInstance = null;
    /** Whether a container was given (init ran). */
    static boolean isInitialized()
    {
        return _container != null;
    }

    /**
     * Initializes the factory.
     *
     * @param container the plug-in container to attach the factory to
     */
    static void init(IPluggableComponentContainer container, IConsoleComponent component)
    {
        // Must run before any getter, because each getter reads _container on its first call. A
        // later call changes these fields, but coordinators already made keep the old container.
        _container = container;
        _component = component;
    }
    /**
     * Gets the singleton resource coordinator. This instance will be configured to support
     * the scope of the PluggableComponent it is owned by.
     *
     * @return the instance
     */
    static public ResourceCoordinator getResourceInstance()
    {
        // Each getter builds its coordinator on first use and returns the same object on every
        // later call.
        if (_resourceInstance==null)
            _resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());
        return _resourceInstance;
    }
    /**
     * Gets the singleton statusbar coordinator instance.
     *
     * @return the instance
     */
    static public StatusbarCoordinator getStatusbarInstance()
    {
        if (_statusbarInstance==null)
            _statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
        return _statusbarInstance;
    }
    /**
     * Gets the singleton internationalization coordinator. This instance will be configured to support
     * the scope of the PluggableComponent it is owned by.
     *
     * @return the instance
     */
    static public I18NCoordinator getI18NInstance()
    {
        if (_i18nInstance==null)
            _i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
        return _i18nInstance;
    }
    /**
     * Gets the singleton debug coordinator and adds the console debug module to it's optional console debug module settings.
     * This instance will be configured to support the scope of the PluggableComponent it is owned by.
     *
     * @return the instance
     */
    static public DebugCoordinator getDebugInstance()
    {
        if (_debugInstance == null)
        {
            // The ExtendedDetails module is registered only when the debug coordinator is first
            // made. The parser logs its provider loading errors under that name.
            IDebugSite debugSite = _container.getDebugSite();
            // register own debugger module
            debugSite.addDebugModule("ExtendedDetails", "Manages extended details for Events and Services", 3);
            // The component name given to init is used here, so _component must be set as well as
            // _container.
            _debugInstance = new DebugCoordinator(_component.getName(), debugSite);
        }
        return _debugInstance;
    }
    /**
     * Gets the singleton configuration coordinator. This instance will be configured to support
     * the scope of the PluggableComponent it is owned by.
     *
     * @return the instance
     */
    static public ConfigurationCoordinator getConfigInstance()
    {
        if (_configInstance==null)
            _configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
        return _configInstance;
    }
    /**
     * Gets the singleton component bus support instance.
     *
     * @return the instance
     */
    static public ComponentBusCoordinator getBusInstance()
    {
        if (_busInstance==null)
            _busInstance = new ComponentBusCoordinator(_container.getComponentBus());
        return _busInstance;
    }
    /**
     * Gets the singleton macro coordinator instance.
     *
     * @return the instance
     */
    static public MacroCoordinator getMacroInstance()
    {
        if (_macroInstance==null)
            _macroInstance = new MacroCoordinator( _container.getMacroSite());
        return _macroInstance;
    }
    /**
     * Gets the singleton acl coordinator instance.
     *
     * @return the instance
     */
    static public AclCoordinator getAclInstance()
    {
        if (aclInstance==null)
           aclInstance = new AclCoordinator( _container.getAclSite());
        return aclInstance;
    }
}

package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

/**
 * We make heavy use of the coordinator patterns.  These are not
 * thread safe singletons.  This class will serve as a factory to provide
 * the singletons to the priority engine classes.  We'll need to take
 * the current component's site to initialize some of them so we'll do it
 * from here once.
 */
public class SingletonFactory
{
    // Store the site for the coordinator initialization
    private static IPluggableComponentContainer _container;

    // Store the bean for i18N initialization
    private static IConsoleBean _bean;

    // The coordinators as singletons
    private static DebugCoordinator debugInstance = null;
    /**
     * Each coordinator is created on first request and then reused for the life of the class.
     */
    private static ConfigurationCoordinator configInstance = null;
    private static MenuCoordinator menuInstance = null;
    private static I18NCoordinator i18nInstance = null;

    private static ComponentBusCoordinator busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;

    /**
     * Initialize the class
     * 
     * @param container the console bean container
     * @param bean the console bean
     */
    public static void init(IPluggableComponentContainer container, IConsoleBean bean)
    {
        // Must be called before any getter, since each getter dereferences _container on first
        // use. Calling it again replaces the stored container and bean but does not rebuild
        // coordinators already created.
        _container = container;
        _bean = bean;
    }

    /**
     * Returns the menu coordinator singleton.
     * 
     * @return menu coordinator singleton
     */
    public static MenuCoordinator getMenuInstance()
    {
        if (menuInstance == null)
        {
            // Uses the component name, not its ID, for the menu coordinator.
            menuInstance = new MenuCoordinator(Constants.COMPONENT_NAME,
                    _container.getMenuSite());
        }
        return menuInstance;
    }

    /**
     * Returns the i18n coordinator singleton.
     * 
     * @return i18n coordinator singleton
     */
    public static I18NCoordinator getI18NInstance()
    {
        if (i18nInstance == null)
        {
            // Needs the bean as well as the container, so init must have passed a bean before the
            // first call.
            i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
        }
        return i18nInstance;
    }

    /**
     * Returns the debug coordinator singleton.
     * 
     * @return debug coordinator singleton
     */
    public static DebugCoordinator getDebugInstance()
    {
        if (debugInstance == null)
        {
            // The priority engine constructor and PriorityStatusMgr both fetch this, so it is
            // created with whatever container init stored first.
            debugInstance = new DebugCoordinator(_container.getDebugSite());
        }
        return debugInstance;
    }

    /**
     * Returns the bus coordinator singleton.
     * 
     * @return bus coordinator singleton
     */
    public static ComponentBusCoordinator getBusInstance()
    {
        if (busInstance == null)
        {
            // Shared by the engine and PriorityStatusMgr; both get this same instance.
            busInstance = new ComponentBusCoordinator(_container.getComponentBus());
        }
        return busInstance;
    }

    /**
     * Returns the configuration coordinator singleton.
     * 
     * @return configuration coordinator singleton
     */
    public static ConfigurationCoordinator getConfigInstance()
    {
	if (configInstance == null)
	{
	    configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
	}
	return configInstance;
    }

    /**
     * Returns the statusbar coordinator singleton.
     * 
     * @return statusbar coordinator singleton
     */
    public static StatusbarCoordinator getStatusbarInstance()
    {
	if (statusbarInstance == null)
	{
	    statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
	}
	return statusbarInstance;
    }
}

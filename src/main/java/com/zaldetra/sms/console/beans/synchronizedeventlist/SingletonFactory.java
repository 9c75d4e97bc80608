package com.zaldetra.sms.console.beans.synchronizedeventlist;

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

import java.util.HashMap;

/**
 * <p/>
 * Description: This file provides the singleton functionality for the
 * major coordinators</p>
 */
public class SingletonFactory
{
    /**
     * Set only by init. Every lazy getter below dereferences _container, so calling one before
     * init throws NullPointerException.
     */
    private static IPluggableComponentContainer _container;
    private static IConsoleBean _bean;

    /**
     * Each coordinator is built on first request and cached in a static field. A later init call
     * does not rebuild coordinators that already exist; they keep the container and bean they were
     * made with.
     */
    private static I18NCoordinator i18nInstance = null;
    private static DebugCoordinator debugInstance = null;
    private static ConfigurationCoordinator configInstance = null;
    private static ResourceCoordinator resourceInstance = null;
    private static ComponentBusCoordinator busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;
    private static StateMachineCoordinator stateInstance;

    /**
     * One coordinator per key. Menus are keyed by component name, toolbars by component ID.
     */
    private static HashMap _toolbarCoords = new HashMap();
    private static HashMap _menuCoords = new HashMap();
    private static SynchronizedEventList sel_ = null;

    /**
     * Gets the SynchronizedEventList instance.
     *
     * @param container
     */
    public static SynchronizedEventList getSynchronizedEventList(

            IPluggableComponentContainer container,
            IPluggableComponent component)
    {
        // Only the first call's component and container are used. Once the instance exists, later
        // arguments are ignored.
        if (sel_ == null)
        {
            sel_ = new SynchronizedEventList(component, container);
        }
        return sel_;
    }

    /**
     * Initializes the singleton factory with data from the host.  Must be
     * called early on in the bean to make sure all singleton requests return
     * valid handles.
     *
     * @param container The component container of the Synchronized Event List.
     * @param bean      The console bean of the Synchronized Event List.
     */
    public static void init(IPluggableComponentContainer container,
                            IConsoleBean bean)
    {
        // Replaces only the stored container and bean.
        _container = container;
        _bean = bean;
    }

    /**
     * Gets the I18NCoordinator instance.
     *
     * @return A valid I18NCoordinator.
     */
    public static I18NCoordinator getI18NInstance()
    {
        if (i18nInstance == null)
        {
            // Needs _bean as well as the container, so init must have supplied both.
            i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
        }
        return i18nInstance;
    }

    /**
     * Gets the Debugger instance.
     *
     * @return A valid DebugCoordinator.
     */
    public static DebugCoordinator getDebugInstance()
    {
        if (debugInstance == null)
        {
            debugInstance = new DebugCoordinator(_container.getDebugSite());
        }
        return debugInstance;
    }

    /**
     * Gets the ConfigurationCoordinator instance.
     *
     * @return A valid ConfigurationCoordinator.
     */
    public static ConfigurationCoordinator getConfigInstance()
    {
        if (configInstance == null)
        {
            configInstance =
                new ConfigurationCoordinator(_container.getConfigurationSite());
        }
        return configInstance;
    }

    /**
     * Gets the ResourceCoordinator instance.
     *
     * @return A valid ResourceCoordinator.
     */
    public static ResourceCoordinator getResourceInstance()
    {
        if (resourceInstance == null)
        {
            resourceInstance = new ResourceCoordinator(_bean,
                                                         _container.
                                                         getResourceSite());
        }
        return resourceInstance;
    }

    /**
     * Gets the MenuCoordinator instance.
     *
     * @param component The PluggableComponent for the bean using the menu.
     * @return A valid MenuCoordinator.
     */
    public static MenuCoordinator getMenuInstance(IPluggableComponent component)
    {
        MenuCoordinator menuInstance = null;

        // Two components with the same name share one MenuCoordinator.
        if (_menuCoords.containsKey(component.getName()))
        {
            menuInstance =
                (MenuCoordinator) _menuCoords.get(component.getName());
        }
        else
        {
            menuInstance = new MenuCoordinator(component.getName(),
                                               _container.getMenuSite());
            _menuCoords.put(component.getName(), menuInstance);
        }
        return menuInstance;
    }

    /**
     * Gets the ToolbarCoordinator instance.
     *
     * @param component The PluggableComponent for the bean using the toolbar.
     * @return A valid ToolbarCoordinator.
     */
    public static ToolbarCoordinator getToolbarInstance(IPluggableComponent
                                                          component)
    {
        ToolbarCoordinator toolbarInstance = null;

        // Keyed by ID, unlike getMenuInstance, so components sharing a name still get separate
        // toolbars.
        if (_toolbarCoords.containsKey(component.getID()))
        {
            toolbarInstance = (ToolbarCoordinator)
                _toolbarCoords.get(component.getID());
        }
        else
        {
            toolbarInstance =
                new ToolbarCoordinator(component.getID(),
                                       _container.getToolbarSite());
            _toolbarCoords.put(component.getID(), toolbarInstance);
        }
        return toolbarInstance;
    }

    /**
     * Gets the ComponentBusCoordinator instance.
     *
     * @return A valid ComponentBusCoordinator.
     */
    public static ComponentBusCoordinator getBusInstance()
    {
        if (busInstance == null)
        {
            busInstance =
                new ComponentBusCoordinator(_container.getComponentBus());
        }
        return busInstance;
    }

    /**
     * Gets the StatusbarCoordinator instance.
     *
     * @return A valid StatusbarCoordinator.
     */
    public static StatusbarCoordinator getStatusbarInstance()
    {
        if (statusbarInstance == null)
        {
            statusbarInstance =
                new StatusbarCoordinator(_container.getStatusbarSite());
        }
        return statusbarInstance;
    }

    /**
     * Gets the StateMachineCoordinator instance.
     *
     * @return A valid StateMachineCoordinator.
     */
    public static StateMachineCoordinator getStateMachineInstace()
    {
        if (stateInstance == null)
        {
            stateInstance =
                new StateMachineCoordinator(_container.getStateMachineSite());
        }
        return stateInstance;
    }
}

/*
 * Lazily builds and caches one coordinator of each kind in static fields, so every caller in the
 * JVM shares the same instance. Each coordinator is built from a site taken from the container
 * that init stored, and a few also take the stored bean. init must run before any getter builds
 * its coordinator, because creation dereferences _container. After creation, a getter ignores its
 * arguments and returns the cached instance.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class SingletonFactory {

    /**
     * Read only when a coordinator is first created, so calling init again later does not rebuild
     * coordinators that already exist.
     */
    private static IPluggableComponentContainer _container = null;
    private static IConsoleBean _bean = null;
    /**
     * Each stays null until its getter first runs, then holds that instance for the rest of the
     * class's life.
     */
    private static DebugCoordinator debugInstance = null;
    private static ConfigurationCoordinator configInstance = null;
    private static MenuCoordinator menuInstance = null;
    private static I18NCoordinator i18nInstance = null;
    private static ComponentBusCoordinator busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;
    private static ResourceCoordinator resourceInstance = null;
    private static ToolbarCoordinator toolbarInstance = null;
    private static MessageCoordinator messageInstance = null;
    private static AclCoordinator aclInstance = null;
    private static StateMachineCoordinator stateInstance = null;

    /**
     * Only stores the references; no coordinator is created here.
     */
    public static void init( IPluggableComponentContainer container, IConsoleBean bean ) {
        _container = container;
        _bean = bean;
    }

    // Toolbar element
    public static ToolbarCoordinator getToolbarInstance(IPluggableComponent comp) {
        // comp is used only on the first call; later calls with a different component get the
        // coordinator built from the first component's id.
        if ( toolbarInstance == null ) {
            toolbarInstance = new ToolbarCoordinator(comp.getID(), _container.getToolbarSite());
        }

        return toolbarInstance;
    }

    // Menu element
    public static MenuCoordinator getMenuInstance(IPluggableComponent comp) {
        if ( menuInstance == null ) {
            // Built from the component's name rather than its id, and like the toolbar it keeps
            // whichever component asked first.
            menuInstance = new MenuCoordinator( comp.getName(), _container.getMenuSite() );
        }

        return menuInstance;
    }

    // I18N
    public static I18NCoordinator getI18NInstance() {
        if ( i18nInstance == null ) {
            // Unlike most coordinators, this one and the resource coordinator also receive the
            // bean passed to init.
            i18nInstance = new I18NCoordinator( _bean, _container.getI18NSite() );
        }

        return i18nInstance;
    }

    // debugging
    public static DebugCoordinator getDebugInstance() {
        if ( debugInstance == null ) {
            debugInstance = new DebugCoordinator( "MetaCollectors", _container.getDebugSite() );
            // Registered only inside the creation branch, so the module is added once however
            // often the getter is called.
            debugInstance.addDebugModule( "MetaCollectors", "Handles all meta-collector related behavior." );
        }

        return debugInstance;
    }

    // inter-bean communication
    public static ComponentBusCoordinator getBusInstance() {
        if ( busInstance == null ) {
            busInstance = new ComponentBusCoordinator( _container.getComponentBus() );
        }

        return busInstance;
    }

    // Configuration
    public static ConfigurationCoordinator getConfigInstance() {
        if ( configInstance == null ) {
            configInstance = new ConfigurationCoordinator( _container.getConfigurationSite() );
        }

        return configInstance;
    }

    // status bar
    public static StatusbarCoordinator getStatusbarInstance() {
        if ( statusbarInstance == null ) {
            statusbarInstance = new StatusbarCoordinator( _container.getStatusbarSite() );
        }

        return statusbarInstance;
    }

    // get Resource
    public static ResourceCoordinator getResourceInstance() {
        if ( resourceInstance == null ) {
            resourceInstance = new ResourceCoordinator( _bean, _container.getResourceSite() );
        }

        return resourceInstance;
    }

    // get Message Coordinator
    public static MessageCoordinator getMessageInstance() {
        if ( messageInstance == null ) {
            messageInstance = new MessageCoordinator( _container.getMessageSite() );
        }

        return messageInstance;
    }

    // Acl
    public static AclCoordinator getAclInstance() {
        if ( aclInstance == null ) {
            aclInstance = new AclCoordinator( _container.getAclSite() );
        }

        return aclInstance;
    }

    // State Machine

    public static StateMachineCoordinator getStateMachineInstace() {
        // Same lazy pattern as the other getters; the method name is part of its callers'
        // contract, so renaming it breaks them.
        if ( stateInstance == null ) {
            stateInstance = new StateMachineCoordinator( _container.getStateMachineSite());
        }
        return stateInstance;
        
    }
}

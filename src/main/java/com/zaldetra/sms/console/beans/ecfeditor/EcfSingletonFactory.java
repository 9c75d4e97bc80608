/*
 * Holds one lazily built coordinator per console service in static fields, so the whole editor
 * shares a single instance of each. One of the init overloads must run before any getter. Every
 * getter reads _container, and the menu, toolbar, I18N and resource getters also read _component,
 * so a getter called while the value it needs is null throws NullPointerException. Each getter
 * returns its cached coordinator if one exists, or otherwise builds it from the matching container
 * site and stores it. getDebugCoord depends on getI18NCoord. Calling init again later does not
 * rebuild coordinators that were already cached.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import java.util.ResourceBundle;

/**
 * EC Factory class that acts as a central place for storing
 * all things singleton.
 */
public class EcfSingletonFactory {

    /**
     * Name of the bundle that getDebugCoord fetches through the I18N coordinator to find the
     * display text for the debug module.
     */
    private static String DEBUG_MODULES_RESOURCE = "debugmodules";

    // module constant for debug purposes
    protected static String ECFEDITOR_MODULE = "EcfEditor";
    protected static String MENU_RESOURCE = "menu";
    protected static String MSG_RESOURCE = "msg";

    /**
     * Supplies every site and bus that the coordinators wrap; it is set only by init.
     */
    private static IPluggableComponentContainer _container = null;
    /**
     * The bean's main class; its name keys the menu and toolbar coordinators, and the I18N and
     * resource coordinators receive it whole.
     */
    private static IConsoleBean _component = null;

    /**
     * Cache slots, each null until its getter first builds it; after that the same object is
     * returned on every call.
     */
    private static DebugCoordinator _debugCoord = null;
    private static ConfigurationCoordinator _configCoord = null;
    private static MenuCoordinator _menuCoord = null;
    private static I18NCoordinator _i18nCoord = null;
    private static ComponentBusCoordinator _busCoord = null;
    private static StatusbarCoordinator _statusbarCoord = null;
    private static ResourceCoordinator _resourceCoord = null;
    private static ToolbarCoordinator _toolbarCoord = null;
    private static AclCoordinator _aclCoord = null;
    private static MessageCoordinator _msgInstance = null;


    /**
     * Initialize using the container and the component (bean's main class)
     * @param container
     * @param component
     */
    public static void init(IPluggableComponentContainer container,
                            IConsoleBean component) {
        // Sets both values at once; the single-argument overloads below set one value and leave
        // the other as it was.
        _container = container;
        _component = component;
    }

    /**
     * Initialize using the container
     * @param container
     */
    public static void init(IPluggableComponentContainer container) {
        // Coordinators already cached stay bound to the sites of the previous container, because
        // nothing here clears the cache.
        _container = container;
    }

    /**
     * Initialize using the component (i.e. main class for the bean)
     * @param component
     */
    public static void init(IConsoleBean component) {
        _component = component;
    }

    /**
     * Builds the menu coordinator from the component's name and the container's menu site, so both
     * init values must already be set.
     */
    public static MenuCoordinator getMenuCoord() {
        if (_menuCoord != null) {
            return _menuCoord;
        }
        _menuCoord = new MenuCoordinator(_component.getName(),
                _container.getMenuSite());
        return  _menuCoord;
    }

    public static ToolbarCoordinator getToolbarCoord() {
        if (_toolbarCoord != null) {
            return _toolbarCoord;
        }
        _toolbarCoord = new ToolbarCoordinator(_component.getName(),
                _container.getToolbarSite());
        return _toolbarCoord;
    }

    public static I18NCoordinator getI18NCoord() {
        if (_i18nCoord != null) {
            return _i18nCoord;
        }
        // Gets the component object itself rather than its name, unlike the menu and toolbar
        // coordinators.
        _i18nCoord = new I18NCoordinator(_component,
                _container.getI18NSite());
        return _i18nCoord;
    }

    /**
     * Obtains the I18N coordinator through getI18NCoord, so it is built here if not yet built.
     */
    public static DebugCoordinator getDebugCoord() {
        if (_debugCoord != null) {
            return _debugCoord;
        }
        // Built in a local and cached only after its module is registered; if the bundle lookup
        // throws, for example MissingResourceException from getString when the key is absent, the
        // cache stays null and the next call tries again.
        DebugCoordinator debugCoord = new DebugCoordinator(
                _container.getDebugSite());

        ResourceBundle bundle = getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);

        // Registers the module under the key "EcfEditor", and the module's text is looked up in
        // the bundle under that same key.
        debugCoord.addDebugModule(ECFEDITOR_MODULE, bundle.getString(ECFEDITOR_MODULE));
        _debugCoord = debugCoord;
        return _debugCoord;
    }

    public static ComponentBusCoordinator getBusCoord() {
        if (_busCoord != null) {
            return _busCoord;
        }
        _busCoord = new ComponentBusCoordinator(_container.getComponentBus());
        return _busCoord;
    }

    public static ConfigurationCoordinator getConfigCoord() {
        if (_configCoord != null) {
            return _configCoord;
        }
        _configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
        return _configCoord;
    }

    public static StatusbarCoordinator getStatusbarCoord() {
        if (_statusbarCoord != null) {
            return _statusbarCoord;
        }
        _statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
        return _statusbarCoord;
    }

    public static ResourceCoordinator getResourceCoord() {
        if (_resourceCoord != null) {
            return _resourceCoord;
        }
        _resourceCoord = new ResourceCoordinator(_component, _container.getResourceSite());
        return _resourceCoord;
    }

    public static AclCoordinator getAclCoord() {
        if (_aclCoord != null) {
            return _aclCoord;
        }
        _aclCoord = new AclCoordinator(_container.getAclSite());
        return _aclCoord;
    }

    public static MessageCoordinator getMsgInstance() {
        // Same lazy-build rule as the other getters, written as a null test that falls through to
        // one shared return.
        if (_msgInstance == null) {
            _msgInstance = new MessageCoordinator(_container.getMessageSite());
        }
        return _msgInstance;
    }
}

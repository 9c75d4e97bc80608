/*
 * Holds one lazily created coordinator per console service for the administration component,
 * together with the container and component they are built from. init must run first: it stores
 * the container and component, which every coordinator getter dereferences, and then builds the
 * debug coordinator. Each getter returns its cached instance once set, and otherwise builds one
 * from the matching site of the container, so later callers share that instance. Building the
 * debug coordinator also builds the i18n coordinator if it does not exist yet, because the debug
 * module's display name comes from an i18n bundle.
 */
package com.zaldetra.sms.console.components.administration;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import java.util.ResourceBundle;

/**
 * So this is a clunky Singleton factory class for use within the Administration Component.
 * It gives easy Singleton access to these guys because they're passed all over
 * the place.
 */
public class SingletonFactory {

    /**
     * Name of the bundle, fetched through the i18n coordinator, whose entry under
     * ADMINISTRATION_MODULE gives the debug module's display name.
     */
    private static String DEBUG_MODULES_RESOURCE = "debugmodules";
	/**
	 * Used twice: as the debug module id and as the bundle key for that module's localized name.
	 */
	public static String ADMINISTRATION_MODULE = "AdministrationView";

    public static String COMPONENTPANEL_RESOURCE = "componentpanel";
    public static final String _menubarsDirName = "ix/menubars";
    
    public static String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";

	/**
	 * Each coordinator starts null and is set on first request by its getter; nothing in this
	 * class resets one to null.
	 */
	private static MenuCoordinator _menuCoord = null;
    private static DebugCoordinator _debugCoord = null;
    private static I18NCoordinator _i18nCoord = null;
    private static ConfigurationCoordinator _configCoord = null;
    private static ComponentBusCoordinator _busCoord = null;
    private static StatusbarCoordinator _statusbarCoord = null;
    private static ResourceCoordinator _resourceCoord = null;
	private static ToolbarCoordinator _toolbarCoord = null;
    private static AclCoordinator _aclCoord = null;
    private static PolicyCoordinator _policyCoord = null;

    /**
     * Set by init and read by the coordinator getters; a getter called before init throws a
     * NullPointerException when it dereferences these.
     */
    private static IPluggableComponentContainer _container;
    private static IPluggableComponent _component;

    /**
     * The order matters: both fields must be assigned before getDebugCoord runs, because it reads
     * _container and, through getI18NCoord, _component. A second call replaces the container and
     * component but keeps any coordinators already built, and those still use the old sites.
     */
    public static void init(IPluggableComponentContainer container, 
							IPluggableComponent component) {
        _container = container;
        _component = component;
        getDebugCoord();
    }

    /**
     * The menu and toolbar coordinators are keyed by the component's ID as well as by the
     * container's site.
     */
    public static MenuCoordinator getMenuCoord() {
        if (null != _menuCoord) return _menuCoord;

        // Initialize menu coordinator using the site available from the container.
        _menuCoord = new MenuCoordinator(_component.getID(), _container
				.getMenuSite());
        
        return _menuCoord;
    }
	
	public static ToolbarCoordinator getToolbarCoord() {
        if (null != _toolbarCoord) return _toolbarCoord;

		// Initialize toolbar coordinator using the site available from the container.
		_toolbarCoord = new ToolbarCoordinator(_component.getID(), _container
				.getToolbarSite());
		
		return _toolbarCoord;
	}

    public static I18NCoordinator getI18NCoord() {
        if (null != _i18nCoord) return _i18nCoord;

        // Initialize i18n coordinator using the site available from the container.
        _i18nCoord = new I18NCoordinator(_component, _container.getI18NSite());
        return _i18nCoord;
    }

    public static DebugCoordinator getDebugCoord() {
        if (null != _debugCoord) return _debugCoord;
        // Initialize debug coordinator using the site available from the container.
        _debugCoord = new DebugCoordinator(_container.getDebugSite());
        // Register the administration debug module with its localized name.
        ResourceBundle bundle = getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
		
        // _debugCoord is assigned before this registration, so if the bundle lookup or getString
        // throws, later calls return the coordinator without ever registering the module.
        _debugCoord.addDebugModule(ADMINISTRATION_MODULE, bundle
				.getString(ADMINISTRATION_MODULE));
        return _debugCoord;
    }
    
    public static ComponentBusCoordinator getBusCoord() {
        if (null != _busCoord) return _busCoord;

        _busCoord = new ComponentBusCoordinator(_container.getComponentBus());
		
        return _busCoord;
    }

    public static ConfigurationCoordinator getConfigCoord() {
        if (null != _configCoord) return _configCoord;

        _configCoord = new ConfigurationCoordinator(_container
				.getConfigurationSite());
		
        return _configCoord;
    }

    public static StatusbarCoordinator getStatusbarCoord() {
        if (null != _statusbarCoord) return _statusbarCoord;
        _statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
		
        return _statusbarCoord;
    }

    public static ResourceCoordinator getResourceCoord() {
        if (null != _resourceCoord) return _resourceCoord;
        // Like the i18n coordinator, the resource coordinator receives the component object
        // itself, not just its ID.
        _resourceCoord = new ResourceCoordinator(_component, _container.getResourceSite());
		
        return _resourceCoord;
    }

    public static AclCoordinator getAclCoord() {
    	if (null != _aclCoord) return _aclCoord;
        _aclCoord = new AclCoordinator(_container.getAclSite());
		
    	return _aclCoord;
    }

    public static PolicyCoordinator getPolicyCoord() {
        if (null != _policyCoord) return _policyCoord;
        _policyCoord = new PolicyCoordinator(_container.getPolicySite());

        return _policyCoord;
    }
    
    public static IPluggableComponentContainer getContainer() {
    	return _container;
    }
    
    /**
     * Returns the same object that init stored, here typed as IConsoleComponent.
     */
    public static IConsoleComponent getComponent() {
    	return _component;
    }
}

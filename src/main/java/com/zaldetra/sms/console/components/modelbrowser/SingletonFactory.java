package com.zaldetra.sms.console.components.modelbrowser;

import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import java.util.ResourceBundle;

/**
 * This class is a static repository for objects used by more than one view panel within
 * a given IPluggableComponent. In this example, many of the coordinators/guis inside of
 * the components are implemented as singletons. They are instantiated once, then all
 * association objects obtain their reference from this class.
 * 
 * More than one IPluggableComponent instance could be installed into the same container
 * vm, so all IPluggableComponent instances of the same type refer to this class for their
 * singleton references.
 */
public class SingletonFactory {	
	private static String DEBUG_MODULES_RESOURCE = "debugmodules";
	
	protected static String MODELBROWSER_MODULE = "ModelBrowser";
	
	protected static String COMPONENTPANEL_RESOURCE       = "componentpanel";
	
	/**
	 * These are static, so all component instances in the VM share them. A later init replaces the
	 * container and component but not coordinators already built.
	 */
	private static IPluggableComponentContainer _container;
	private static IPluggableComponent _component;
	
	private static DebugCoordinator _debugCoord = null;
	private static ConfigurationCoordinator _configCoord  = null;
	private static MenuCoordinator _menuCoord = null;
	private static I18NCoordinator _i18nCoord = null;
	private static ComponentBusCoordinator _busCoord = null;
	private static StatusbarCoordinator _statusbarCoord = null;
 	private static ResourceCoordinator  _resourceCoord = null;
	private static ToolbarCoordinator _toolbarCoord = null;
	private static AclCoordinator _aclCoord = null;
	
	/**
	 * initialize singleton factory
	 * @param container
	 * @param component
	 */
	public static void init(IPluggableComponentContainer container, IPluggableComponent component) {
		_container = container;
		_component = component;
	}
	
	/**
	 * Each getter builds its coordinator from the current container on first call and caches it.
	 * There is no synchronization.
	 */
	public static MenuCoordinator getMenuCoord() {
		if (_menuCoord != null) return _menuCoord;
		// Menus are keyed by the component's name, while toolbars use its ID.
		_menuCoord = new MenuCoordinator(
			_component.getName(),
			_container.getMenuSite());
		return _menuCoord;
	}
	
	public static ToolbarCoordinator getToolbarCoord() {
		if (_toolbarCoord != null) return _toolbarCoord;
		_toolbarCoord = new ToolbarCoordinator(
			_component.getID(),
			_container.getToolbarSite());
		return _toolbarCoord;
	}
	
	public static I18NCoordinator getI18NCoord() {
		if (_i18nCoord != null) return _i18nCoord;
		_i18nCoord = new I18NCoordinator(_component, _container.getI18NSite());
		return _i18nCoord;
	}
	
	public static DebugCoordinator getDebugCoord() {
		if (_debugCoord != null) return _debugCoord;
		// The field is set before the bundle lookup. A failed lookup leaves a cached coordinator
		// without this module registered.
		_debugCoord = new DebugCoordinator(_container.getDebugSite());
		// The debug-modules bundle must hold a key named MODELBROWSER_MODULE, or getString throws
		// MissingResourceException.
		ResourceBundle bundle = getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
		_debugCoord.addDebugModule(MODELBROWSER_MODULE, bundle.getString(MODELBROWSER_MODULE));
		
		return _debugCoord;
	}
	
	public static ComponentBusCoordinator getBusCoord() {
		if (_busCoord != null) return _busCoord;
		
		_busCoord = new ComponentBusCoordinator(_container.getComponentBus());
		
		return _busCoord;
	}
	
	public static ConfigurationCoordinator getConfigCoord() {
		if (_configCoord != null) return _configCoord;
		_configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
		return _configCoord;
	}
	
	public static StatusbarCoordinator getStatusbarCoord() {
		if (_statusbarCoord != null) return _statusbarCoord;
		_statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
		return _statusbarCoord;
	}
	
	public static ResourceCoordinator getResourceCoord() {
		if (_resourceCoord != null) return _resourceCoord;
		_resourceCoord = new ResourceCoordinator(_component, _container.getResourceSite());
		return _resourceCoord;
	}
	
	public static AclCoordinator getAclCoord() {
		if (_aclCoord != null) return _aclCoord;
		_aclCoord = new AclCoordinator(_container.getAclSite());			
		return _aclCoord;
	}
}

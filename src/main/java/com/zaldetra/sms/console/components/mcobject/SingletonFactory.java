package com.zaldetra.sms.console.components.mcobject;

import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;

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
	
	/**
	 * Used both as the debug module id and as the key looked up in the debug-modules resource
	 * bundle.
	 */
	protected static String MCOBJECT_MODULE  = "ImpactManagerAdminComponent";
	
	private static IPluggableComponentContainer _container;
	private static IPluggableComponent _component;
	
	private static I18NCoordinator _i18nCoord                   = null;
	private static DebugCoordinator _debugCoord                 = null;
	private static ComponentBusCoordinator _busCoord            = null;
	private static ConfigurationCoordinator _configCoord        = null;
	private static PolicyCoordinator _policyCoord               = null;
	private static AclCoordinator _aclCoord    					= null;
	
	/**
	 * initialize singleton factory
	 * @param container
	 * @param component
	 */
	public static void init(IPluggableComponentContainer container, IPluggableComponent component) {
		// Must run before any getter: every getter dereferences _container, so an earlier call
		// throws NullPointerException.
		_container = container;
		_component = component;
	}
	
	
	/**
	 * Get Internationalization Coordinator
	 * @return I18NCoordinator
	 */
	public static I18NCoordinator getI18nCoord() {	
		// Built on first call and cached for the VM. This is not synchronized, so two threads
		// racing on the first call can each build one.
		if (_i18nCoord != null) return _i18nCoord;
		
		_i18nCoord = new I18NCoordinator(_component, _container.getI18NSite());
		
		return _i18nCoord;
	}
	
	/**
	 * Get Debug Coordinator
	 * @return DebugCoordinator
	 */
	public static DebugCoordinator getDebugCoord() {	
		if (_debugCoord != null) return _debugCoord;
		
		// The field is set before the bundle lookup. If the lookup throws, later calls return a
		// cached coordinator without this module registered.
		_debugCoord = new DebugCoordinator(_container.getDebugSite());
		
		// add module info
		ResourceBundle bundle = getI18nCoord().getResource(DEBUG_MODULES_RESOURCE);
		_debugCoord.addDebugModule(
			MCOBJECT_MODULE, 
			bundle.getString(MCOBJECT_MODULE));
		
		return _debugCoord;
	}
	
	public static String getDebugModule()  {
		return MCOBJECT_MODULE;
	}
	
	/**
	 * Get ComponentBus Coordinator
	 * @return ComponentBusCoordinator
	 */
	public static ComponentBusCoordinator getBusCoord() {	
		if (_busCoord != null) return _busCoord;
		
		_busCoord = new ComponentBusCoordinator(_container.getComponentBus());
		
		return _busCoord;
	}
	
	/**
	 * Get Configuration Coordinator
	 * @return ConfigurationCoordinator
	 */
	public static ConfigurationCoordinator getConfigCoord() {	
		if (_configCoord != null) return _configCoord;
		
		_configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
		
		return _configCoord;
	}
	
	
	/**
	 * Get Policy Coordinator
	 * @return PolicyCoordinator
	 */
	public static PolicyCoordinator getPolicyCoord() {	
		if (_policyCoord != null) return _policyCoord;
		
		_policyCoord = new PolicyCoordinator(_container.getPolicySite());
		
		return _policyCoord;
	}
	
	/**
	 * 	Get an Acl instance.
	 * @return aclInstance
	 */
	public static AclCoordinator getAclInstance() {
		// Same lazy, unsynchronized caching as the other getters.
		if (_aclCoord == null) {
			_aclCoord = new AclCoordinator(_container.getAclSite());
		}
	
		return _aclCoord;
	}
}

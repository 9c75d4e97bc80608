package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.ResourceBundle;

/**
 * The purpose of this class is to serve as a holder for all the components which are used in 
 * the mccomponent package
 */
public class MCCompSingletonFactory
{
	/**
	 * init must run before any getter that reaches _container or _component. Otherwise those
	 * getters throw NullPointerException.
	 */
	private static IPluggableComponentContainer _container;
	private static IPluggableComponent _component;

	private static I18NCoordinator _i18nInstance = null;
	private static DebugCoordinator _debugInstance = null;

	private static ConfigurationCoordinator _configInstance = null;

	private static ResourceCoordinator _resourceInstance;

	private static StatusbarCoordinator _statusbarInstance;

	private static ComponentBusCoordinator _busInstance;

	private static CellMaster _master = null;

	private static MCCompDataSite _dataSite;

	private static MacroCoordinator _macroInstance = null;

	private static MenuCoordinator _menuInstance = null;
	
	private static AclCoordinator _aclCoord = null;

	/**
	 * Drops the cached i18n coordinator
	 */
	public void destruct()
	{
		// destruct clears the shared static field even though it is an instance method. The next
		// getI18NInstance call builds a new coordinator.
		if(null != _i18nInstance)
		{
			_i18nInstance = null;
		}
	}

	/**
	 * Initalizes the internal component container and component
	 * @param container
	 * @param component
	 */
	static void init(IPluggableComponentContainer container, IPluggableComponent
									component)
	{
		_container = container;
		_component = component;
	}

	/**
	 * @return the single default cell master for this component
	 */
	public static CellMaster getCellMasterInstance()
	{
		if (_master == null)
		{
			// The master is created on first call, and its communication debug module is
			// registered at level 3 at that point. ResourceBundle.getString throws
			// MissingResourceException if "cell-communication.description" is not in the
			// "resource" bundle.
			_master = new CellMaster();
			IDebugSite debugSite = _container.getDebugSite();
			ResourceBundle bundle = getI18NInstance().getResource("resource");
			debugSite.addDebugModule("ImpactManagerCommunication",
					bundle.getString("cell-communication.description"),
					3);
			_master.setCellCommunicationDebugger(
				new CellCommunicationDebugger("ImpactManagerCommunication",
				debugSite));
		}
		return _master;
	}

	/**
	 * @return the single instance of the cell data site
	 */
	public static MCCompDataSite getMCCompDataSiteInstance()
	{
		if (_dataSite == null)
		{
			_dataSite = new MCCompDataSite();
		}
		return _dataSite;
	}

	/**
	* Returns the default resource coordinator instance.
	*/
	public static ResourceCoordinator getResourceInstance()
	{
		if (_resourceInstance == null)
		{
			_resourceInstance = new ResourceCoordinator(_component,
				_container.getResourceSite());
		}
		return _resourceInstance;
	}

	/**
	 * Returns the default status bar coordinator instance.
	 */

	public static StatusbarCoordinator getStatusbarInstance()
	{
		if (_statusbarInstance == null)
		{
			_statusbarInstance = new StatusbarCoordinator(_container
					.getStatusbarSite());
		}
		return _statusbarInstance;
	}


	/**
	 * Returns the default i8n coordinator instance.
	 */
	public static I18NCoordinator getI18NInstance()
	{
		if (_i18nInstance == null)
		{
			_i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
		}
		return _i18nInstance;
	}

	/**
	 * Returns the default debug coordinator instance.
	 */
	public static DebugCoordinator getDebugInstance()
	{
		// CellPollingHandler calls this from its static initializer. So init and the I18N site
		// must be ready before that class is first loaded.
		if (_debugInstance == null)
		{
			IDebugSite debugSite = _container.getDebugSite();
			ResourceBundle bundle = getI18NInstance().getResource("resource");
			// Requires "mc-component.description" in the "resource" bundle. Without it the
			// coordinator is never cached and every call throws.
			debugSite.addDebugModule("ImpactManagerComponent",bundle.getString("mc-component.description"), 3);
			_debugInstance = new DebugCoordinator("ImpactManagerComponent", debugSite);
		}
		return _debugInstance;
	}

	/**
	 * Returns the default configuration coordinator instance.
	 */
	public static ConfigurationCoordinator getConfigInstance()
	{
		if (_configInstance == null)
		{
			_configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
		}
		return _configInstance;
	}

	/**
	 * Returns the Coordinator for registering on the components bus
	 */
	public static ComponentBusCoordinator getComponentBusInstance()
	{
		if (_busInstance == null)
		{
			_busInstance = new ComponentBusCoordinator(_container.getComponentBus());
		}
		return _busInstance;
	}

	/**
	 * Returns the default macro registrar instance.
	 */
	public static MacroCoordinator getMacroInstance()
	{
		if (_macroInstance == null)
		{
			_macroInstance = new MacroCoordinator(_container.getMacroSite());
		}
		return _macroInstance;
	}

	/**
	 * Returns the menu coordinator for disabling items
	 */
	public static MenuCoordinator getMenuInstance()
	{
		if (_menuInstance == null)
		{
			// The menu coordinator is bound to this component's ID, so _component must be set
			// first.
			_menuInstance = new MenuCoordinator(_component.getID(), _container.getMenuSite());				
		}
		return _menuInstance;
	}


	/**
	 * Provides access to a cached instance of the acl coordinator.
	 * @return single acl coordinator instance.
	 * @see com.zaldetra.sms.console.framework.support.AclCoordinator
	 */
	public static AclCoordinator getAclCoord() {
		if (_aclCoord != null) {
			return _aclCoord;
		}
		// Created on the first call and then reused. Like the other getters, it needs init to have
		// supplied the container.
		_aclCoord = new AclCoordinator(_container.getAclSite());
		return _aclCoord;
	}

}

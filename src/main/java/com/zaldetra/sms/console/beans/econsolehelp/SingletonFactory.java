package com.zaldetra.sms.console.beans.econsolehelp;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

/**
 * Singleton factory.
 * 
 */
public class SingletonFactory
{

	/** Pluggable component container. */
	private static IPluggableComponentContainer _container = null;

	/** Bean. */
	private static IConsoleBean _bean = null;

	/**
	 * Initializer.
	 */
	public SingletonFactory()
	{
		// Instances hold no state; everything in this class is static.
		super();
	}

	/**
	 * Initialize the factory.
	 *
	 * @param container
	 * 		Pluggable component container.
	 */
	public static void init(IPluggableComponentContainer container, IConsoleBean bean)
	{
		// Must run before any getter, since each getter dereferences _container on first use and
		// would throw NullPointerException otherwise. A later call does not reset coordinators
		// that were already created; they stay bound to the earlier container.
		_container = container;
		_bean = bean;
	}

	/**
	 * Debugger instance.
	 */
	private static DebugCoordinator debugInstance = null;

	/**
	 * Configuration instance.
	 */
	private static ConfigurationCoordinator configInstance = null;

	/**
	 * Menu instance.
	 */
	private static MenuCoordinator menuInstance = null;

	/**
	 * I18N instance.
	 */
	private static I18NCoordinator i18nInstance = null;

	/**
	 * Bus instance.
	 */
	private static ComponentBusCoordinator busInstance = null;

	/**
	 * Status bar instance.
	 */
	private static StatusbarCoordinator statusbarInstance = null;

	/**
	 * Get an instance of the menu coordinator class.
	 */
	public static MenuCoordinator getMenuInstance()
	{
		// Each coordinator is created on first request and then reused. The name literal equals
		// Constants.COMPONENT_NAME; keep the two in step.
		if(menuInstance == null)
			menuInstance = new MenuCoordinator("eConsole Help",
					_container.getMenuSite());
		return menuInstance;
	}

	/**
	 * Get an instance of the i18n coordinator class.
	 */
	public static I18NCoordinator getI18NInstance()
	{
		// This coordinator also needs the bean, so init must be given a bean as well as a
		// container.
		if(i18nInstance == null)
			i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
		return i18nInstance;
	}

	/**
	 * Get an instance of the debug coordinator class.
	 */
	public static DebugCoordinator getDebugInstance()
	{
		if(debugInstance == null)
			debugInstance = new DebugCoordinator(_container.getDebugSite());
		return debugInstance;
	}

	/**
	 * Get an instance of the bus coordinator class.
	 */
	public static ComponentBusCoordinator getBusInstance()
	{
		if(busInstance == null)
			busInstance = new ComponentBusCoordinator(_container.getComponentBus());
		return busInstance;
	}

	/**
	 * Get an instance of the configuration coordinator class.
	 */
	public static ConfigurationCoordinator getConfigInstance()
	{
		if(configInstance == null)
			configInstance = new ConfigurationCoordinator(_container
					.getConfigurationSite());
		return configInstance;
	}

	/**
	 * Fetch an instance of the status bar coordinator class.
	 */
	public static StatusbarCoordinator getStatusbarInstance()
	{
		if(statusbarInstance == null)
			statusbarInstance = new StatusbarCoordinator(_container
					.getStatusbarSite());
		return statusbarInstance;
	}

}

package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.console.beans.eventlist.eventaction.RefreshAction;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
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

import javax.swing.Icon;

/**
 * Holds the shared coordinators as static fields, each created on first request. init must run
 * before any getter that reads the container, or that getter fails with a NullPointerException. No
 * getter is synchronized, so the single-instance guarantee holds only when the first calls come
 * from one thread.
 */
public class SingletonFactory {
	private static IPluggableComponentContainer _container = null;
	private static IConsoleBean _bean = null;
	private static I18NCoordinator i18nInstance = null;
	private static DebugCoordinator debugInstance = null;
	private static ConfigurationCoordinator configInstance = null;
	private static ResourceCoordinator resourceInstance = null;
	private static ComponentBusCoordinator busInstance = null;
	private static StatusbarCoordinator statusbarInstance = null;
	private static RefreshAction eventListRefreshAction = null;
	private static HashMap _toolbarCoords = new HashMap();
	private static HashMap _menuCoords = new HashMap();
	private static StateMachineCoordinator stateInstance = null;

	/**
	 * Does not reset coordinators already created. Calling it again leaves them bound to the sites
	 * of the earlier container.
	 */
	public static void init(IPluggableComponentContainer container,
			IConsoleBean bean) {
		_container = container;
		_bean = bean;
	}

	/**
	 * name and icon are used only on the first call. Later calls return that first action and
	 * ignore their arguments.
	 */
	public static RefreshAction getRefreshAction(String name, Icon icon) {
		if (eventListRefreshAction == null) {
			eventListRefreshAction = new RefreshAction(name, icon);
		}
		return eventListRefreshAction;
	}

	/**
	 * Creates an unique instance of the property bundle handler.
	 * 
	 * @return The unique instance of the property bundle handler.
	 */
	public static I18NCoordinator getI18NInstance() {
		if (i18nInstance == null) {
			i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
		}
		return i18nInstance;
	}

	/**
	 * Creates an unique instance of the debug handler.
	 * 
	 * @return The unique instance of the debug handler.
	 */
	public static DebugCoordinator getDebugInstance() {
		if (debugInstance == null) {
			debugInstance = new DebugCoordinator(_container.getDebugSite());
		}
		return debugInstance;
	}

	/**
	 * Creates an unique instance of the properties handler.
	 * 
	 * @return The unique instance of the properties handler.
	 */
	public static ConfigurationCoordinator getConfigInstance() {
		if (configInstance == null) {
			configInstance = new ConfigurationCoordinator(_container
					.getConfigurationSite());
		}
		return configInstance;
	}

	/**
	 * Creates an unique instance of the resource handler.
	 * 
	 * @return The unique instance of the resource handler.
	 */
	public static ResourceCoordinator getResourceInstance() {
		if (resourceInstance == null) {
			resourceInstance = new ResourceCoordinator(_bean, _container
					.getResourceSite());
		}
		return resourceInstance;
	}

	/**
	 * Returns the menu handler of the given component, creating it on first
	 * use.
	 */
	public static MenuCoordinator getMenuInstance(
			IPluggableComponent component) {
		// Cached per component name, so components with the same name share one menu coordinator.
		MenuCoordinator menuInstance = null;
		if (_menuCoords.containsKey(component.getName())) {
			menuInstance = (MenuCoordinator) _menuCoords.get(component
					.getName());
		} else {
			menuInstance = new MenuCoordinator(component.getName(), _container
					.getMenuSite());
			_menuCoords.put(component.getName(), menuInstance);
		}
		return menuInstance;
	}

	/**
	 * Creates an unique instance of the toolbar handler for the given
	 * component.
	 * 
	 * @return The unique instance of the toolbar handler.
	 */
	public static ToolbarCoordinator getToolbarInstance(
			IPluggableComponent component) {
		// Cached per component ID rather than per name, unlike the menu coordinators.
		ToolbarCoordinator toolbarInstance = null;
		if (_toolbarCoords.containsKey(component.getID())) {
			toolbarInstance = (ToolbarCoordinator) _toolbarCoords.get(component
					.getID());
		} else {
			toolbarInstance = new ToolbarCoordinator(component.getID(),
					_container.getToolbarSite());
			_toolbarCoords.put(component.getID(), toolbarInstance);
		}
		return toolbarInstance;
	}

	/**
	 * Creates an unique instance of the ComponentBus handler.
	 * 
	 * @return The unique instance of the ComponentBus handler.
	 */
	public static ComponentBusCoordinator getBusInstance() {
		if (busInstance == null) {
			busInstance = new ComponentBusCoordinator(_container
					.getComponentBus());
		}
		return busInstance;
	}

	/**
	 * Creates an unique instance of the status bar handler.
	 * 
	 * @return The unique instance of the status bar handler.
	 */
	public static StatusbarCoordinator getStatusbarInstance() {
		if (statusbarInstance == null) {
			statusbarInstance = new StatusbarCoordinator(_container
					.getStatusbarSite());
		}
		return statusbarInstance;
	}

	/**
	 * Creates an unique instance of the state machine handler.
	 * 
	 * @return The unique instance of the state machine handler.
	 */
	public static StateMachineCoordinator getStateMachineInstace() {
		if (stateInstance == null) {
			stateInstance = new StateMachineCoordinator(_container
					.getStateMachineSite());
		}
		return stateInstance;
	}

	/**
	 * Creates an extended details instance
	 * 
	 * @return The extended details instance
	 */
	public static ExtendedDetails getExtendedDetails() {
		// Not cached: every call returns a new instance.
		return new ExtendedDetails(_container, ExtendedDetails.CELLEVENTMODE);
	}

	/**
	 * Creates an extended details instance
	 * 
	 * @param isDoubleClick
	 *            determines click properties
	 * @return The extended details instance
	 */
	public static ExtendedDetails getExtendedDetails(boolean isDoubleClick) {
		return new ExtendedDetails(_container, ExtendedDetails.CELLEVENTMODE,
				isDoubleClick);
	}

}

/*
 * Keeps one shared set of console coordinators for the event operation beans, all held in static
 * fields. init stores the container and bean and creates an empty component-name list. Each
 * get*Instance method then builds its coordinator from one container site on first use and returns
 * that same object afterwards. Because those methods read _container, init must run before any of
 * them. The toolbar and menu coordinators also receive _this, which stays null until getInstance
 * has been called, so getInstance must run before getToolbarInstance or getMenuInstance.
 */
package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MultiComponentFactory;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * All state is static, so every caller shares the same container, bean, component list and
 * coordinators, whichever SingletonFactory object they hold.
 */
public class SingletonFactory implements MultiComponentFactory {

	/**
	 * Created on the first getInstance call and handed to the toolbar and menu coordinators as
	 * their factory.
	 */
	private static SingletonFactory _this = null;

	private static IPluggableComponentContainer _container = null;

	private static IConsoleBean _bean = null;

	private static I18NCoordinator i18nInstance = null;

	private static DebugCoordinator debugInstance = null;

	private static ComponentBusCoordinator busInstance = null;

	private static ConfigurationCoordinator configInstance = null;

	private static ResourceCoordinator resourceInstance = null;

	private static MenuCoordinator menuInstance = null;

	private static ToolbarCoordinator toolbarInstance = null;

	private static StatusbarCoordinator statusbarInstance = null;

	private static AclCoordinator aclInstance = null;

	private static PolicyCoordinator policyInstance = null;

	/**
	 * Names of registered components. It is null until init runs, so addComponent or getComponents
	 * before init throws NullPointerException.
	 */
	private static LinkedList _components = null;

	/**
	 * Calling init again swaps the container and starts a new empty component list, dropping names
	 * added earlier. Coordinators already built keep the container they were created with.
	 */
	public static void init(IPluggableComponentContainer container,
			IConsoleBean bean) {
		_container = container;
		_bean = bean;
		_components = new LinkedList();
	}

	public static SingletonFactory getInstance() {
		if (_this == null) {
			_this = new SingletonFactory();
			return _this;
		} else {
			return _this;
		}

	}

	/**
	 * Duplicates are kept, so adding the same name twice makes it appear twice in getComponents.
	 */
	public void addComponent(String component) {
		_components.add(component);
	}

	/**
	 * LinkedList.remove(Object) drops only the first equal entry, so one call after two adds of
	 * "x" still leaves one "x".
	 */
	public void removeComponent(String component) {
		_components.remove(component);
	}

	public Iterator getComponents() {
		/**
		 * Returns an iterator over a copy of the list, so later additions or
		 * removals do not disturb the caller's iteration.
		 */
		LinkedList components_copy = new LinkedList(_components);
		return (components_copy.iterator());
	}

	/**
	 * Built once with _this and the container's toolbar site. If getInstance has not yet run, null
	 * is passed as the factory and that coordinator is kept from then on.
	 */
	public static ToolbarCoordinator getToolbarInstance() {
		if (toolbarInstance == null) {
			toolbarInstance = new ToolbarCoordinator(_this, _container
					.getToolbarSite());
		}
		return toolbarInstance;
	}

	/**
	 * The status bar, debug, bus, configuration, ACL and policy coordinators are built from the
	 * container alone, using the same create-once pattern.
	 */
	public static StatusbarCoordinator getStatusbarInstance() {
		if (statusbarInstance == null) {
			statusbarInstance = new StatusbarCoordinator(_container
					.getStatusbarSite());
		}
		return statusbarInstance;
	}

	/**
	 * Like the toolbar coordinator, this passes _this, so it depends on getInstance having run
	 * first.
	 */
	public static MenuCoordinator getMenuInstance() {
		if (menuInstance == null) {
			menuInstance = new MenuCoordinator(_this, _container.getMenuSite());
		}
		return menuInstance;
	}

	/**
	 * The I18N and resource coordinators also receive the bean given to init, along with their
	 * container site.
	 */
	public static I18NCoordinator getI18NInstance() {
		if (i18nInstance == null) {
			i18nInstance = new I18NCoordinator(_bean, _container.getI18NSite());
		}
		return i18nInstance;
	}

	public static DebugCoordinator getDebugInstance() {
		if (debugInstance == null) {
			debugInstance = new DebugCoordinator(_container.getDebugSite());
		}
		return debugInstance;
	}

	public static ComponentBusCoordinator getBusInstance() {
		if (busInstance == null) {
			busInstance = new ComponentBusCoordinator(_container
					.getComponentBus());
		}
		return busInstance;
	}

	public static ConfigurationCoordinator getConfigInstance() {
		if (configInstance == null) {
			configInstance = new ConfigurationCoordinator(_container
					.getConfigurationSite());
		}
		return configInstance;
	}

	public static ResourceCoordinator getResourceInstance() {
		if (resourceInstance == null) {
			resourceInstance = new ResourceCoordinator(_bean, _container
					.getResourceSite());
		}
		return resourceInstance;
	}

	public static AclCoordinator getAclInstance() {
		if (aclInstance == null) {
			aclInstance = new AclCoordinator(_container.getAclSite());
		}
		return aclInstance;
	}

	public static PolicyCoordinator getPolicyInstance() {
		if (policyInstance == null) {
			policyInstance = new PolicyCoordinator(_container.getPolicySite());
		}
		return policyInstance;
	}

	/**
	 * Returns whatever init stored, or null before init.
	 */
	public static IPluggableComponentContainer get_container() {
		return _container;
	}
}

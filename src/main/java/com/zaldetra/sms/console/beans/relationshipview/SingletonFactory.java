package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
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
import com.zaldetra.sms.util.ColorConverter;

/**
* Provides singletons to internal classes.
*
* @see com.zaldetra.sms.console.beans.relationshipview.RelationshipView
*/

public class SingletonFactory {

	/** single instances */
	private static DebugCoordinator			debugInstance = null;
	private static ConfigurationCoordinator configInstance = null;
	private static MenuCoordinator          menuInstance = null;
	private static MessageCoordinator		msgInstance = null;
	private static I18NCoordinator			i18nInstance = null;
	private static ComponentBusCoordinator  busInstance = null;
	private static StatusbarCoordinator		statusbarInstance = null;
	private static ResourceCoordinator		resourceInstance = null;
	private static SeverityEngine			engineInstance = null;
	private static RelationshipFieldEditor  editor = null;
	private static DisplayFieldEditor  		displayEditor = null;
	private static ColorConverter           colorInstance = null;
	private static AclCoordinator			aclInstance = null;
	private static ToolbarCoordinator	    toolbarInstance = null;
	
	/**
	 * These objects must be set by the RelationshipView component
	 */
	private static IPluggableComponentContainer _container;
	private static IConsoleBean                 _bean;
	
	/**
	 * Initializes this class.
	 *
	 *  @param container -- the component container.
	 *  @param bean -- the RelationshipView instance.
	 */
	public static void init (IPluggableComponentContainer container, IConsoleBean bean) {
		// Must run before any getter that uses _container or _bean. Each getter caches its first
		// instance, so a later init() does not rebuild coordinators already created.
		_container = container;
		_bean = bean;
	}
	
	/**
	 * Gets an instance of the MenuCoordinator
	 *
	 * 	@return the instance
	 */
	public static MenuCoordinator getMenuInstance() {
		if (menuInstance == null) {
			menuInstance = 
				new MenuCoordinator("RelationShipView", _container.getMenuSite());
		}
		return menuInstance;
	}
	
	/**
	 * Gets an instance of the ToolbarCoordinator
	 *
	 * 	@return the instance
	 */
	public static ToolbarCoordinator getToolbarInstance() {
		if (toolbarInstance == null) {
			toolbarInstance = 
				new ToolbarCoordinator(_bean.getID(), _container.getToolbarSite());
		}
		return toolbarInstance;
	}
	
	/**
	 * Gets an instance of the MessageCoordinator
	 *
	 * 	@return the instance
	 */
	public static MessageCoordinator getMessageInstance() {
		if (msgInstance == null) {
			msgInstance = 
				new MessageCoordinator(_container.getMessageSite());
		}
		return msgInstance;
	}
	
	/**
	 * Gets an instance of the I18NCoordinator
	 *
	 * 	@return the instance
	 */
	public static I18NCoordinator getI18NInstance() {
		if (i18nInstance == null) {
			i18nInstance = 
				new I18NCoordinator(_bean, _container.getI18NSite());
		}
		return i18nInstance;
	}
	
	/**
	 * Gets an instance of the DebugCoordinator
	 *
	 * 	@return the instance
	 */
	public static DebugCoordinator getDebugInstance() {
		if (debugInstance == null) {
			// The module is added to the debug site only once, before the first coordinator is
			// created under the same name.
			_container.getDebugSite().addDebugModule("RelationShipView",
					"The drill-down feature displays the event throughtout its history and/or its relationships");
				
			debugInstance = 
				new DebugCoordinator("RelationShipView", _container.getDebugSite());
		}
		return debugInstance;
	}
	
	/**
	 * Gets an instance of the ComponentBusCoordinator
	 *
	 * 	@return the instance
	 */
	public static ComponentBusCoordinator getBusInstance() {
		if (busInstance == null) {
			busInstance = 
				new ComponentBusCoordinator(_container.getComponentBus());
		}
		return busInstance;
	}
	
	/**
	 * Gets an instance of the ConfigurationCoordinator
	 *
	 * 	@return the instance
	 */
	public static ConfigurationCoordinator getConfigInstance() {
		if (configInstance == null) {
			configInstance = 
				new ConfigurationCoordinator(_container.getConfigurationSite());
		}
		return configInstance;
	}
	
	/**
	 * Gets an instance of the StatusbarCoordinator
	 *
	 * 	@return the instance
	 */
	public static StatusbarCoordinator getStatusbarInstance() {
		if (statusbarInstance == null) {
			statusbarInstance = 
				new StatusbarCoordinator(_container.getStatusbarSite());
		}
		return statusbarInstance;
	}
	
	/**
	 * Gets an instance of the ResourceCoordinator
	 *
	 * 	@return the instance
	 */
	public static ResourceCoordinator getResourceInstance() {
		if (resourceInstance == null) {
			resourceInstance = 
				new ResourceCoordinator(_bean, _container.getResourceSite());
		}
		return resourceInstance;
	}
	
	/**
	 * Gets an instance of the SeverityEngine
	 *
	 * 	@return the instance
	 */
	public static SeverityEngine getSeverityEngine() {
		if (engineInstance == null) {
			// SeverityEngine supplies its own shared instance. It is only cached here and does not
			// depend on init().
			engineInstance = SeverityEngine.getInstance();
		}
		return engineInstance;
	}

	/**
	 * Gets an instance of the RelationshipFieldEditor
	 *
	 * 	@return the instance
	 */
	public static RelationshipFieldEditor getFieldEditor() {
		if (editor == null) {
			editor =  new RelationshipFieldEditor();
			// Created hidden and shared. The listeners RelationshipView adds stay attached for as
			// long as this class holds the editor.
			editor.setVisible(false);
		}
		return editor;
	}
	
	/**
	 * Gets an instance of the DisplayFieldEditor
	 *
	 * 	@return the instance
	 */
	public static DisplayFieldEditor getDisplayFieldEditor() {
		if (displayEditor == null) {
			displayEditor =  new DisplayFieldEditor();
			// Same rule as the relationship field editor: one hidden, shared instance.
			displayEditor.setVisible(false);
		}
		return displayEditor;
	}

	/**
	 * Gets an instance of the ColorConverter
	 *
	 * 	@return the instance
	 */
	public static ColorConverter getColorConverter() {
		if (colorInstance == null) {
			// Needs neither the container nor the bean, so it works before init().
			colorInstance = new ColorConverter();
		}
		return colorInstance;
	}
	
	/**
	 * Gets an instance of the AclCoordinator
	 *
	 * 	@return the instance
	 */
	public static AclCoordinator getAclInstance() {
		if (aclInstance == null) {
			// RelationshipView asks this coordinator for the edit right and for the role list.
			aclInstance = 
				new AclCoordinator(_container.getAclSite());
		}
		return aclInstance;
	}
}

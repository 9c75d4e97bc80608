package com.zaldetra.sms.console.beans.AliasFormula;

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
 * Factory specific to the AliasFormula component to provide correct
 * coordinators for it.
 * 
 * Set the following information to enable debugging:
 * 
 * DEBUG_MODULES_RESOURCE - debug modules resource name
 * ADMINISTRATION_MODULE - the name of the debug module of this component.
 * COMPONENTPANEL_RESOURCE - the name of the component panel resource bundle.
 * MSG_RETRIEVE_MENUBAR - the BMC message number used if the menubars cannot
 *       be found.
 */
public class SingletonFactory {

   // -------------------------------------------------------------------------------
   // For quick and easy debug of your component, modify the following lines.
   // -------------------------------------------------------------------------------
   /**The resource that contains debug information for the SMS Console framework */
   private static String DEBUG_MODULES_RESOURCE = "debugmodules";
   /**The current module that managed Component Panel.  This is the debug entry.*/
   public static String ADMINISTRATION_MODULE = "AliasFormula";
   /**The current module that managed Component Panel.  This is the I18n information bundle.*/
   public static String COMPONENTPANEL_RESOURCE = "componentpanel";
   
   /**The menubars directory name. */
    public static final String _menubarsDirName = "ix/menubars";
   /**The BMC message number used if the menubars cannot be found */
   public static String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";
   // -------------------------------------------------------------------------------

   // Container and component the coordinators are created for
   private static IPluggableComponentContainer _container;
   /**
    * Both fields stay null until init runs. Every getter except getContainer and getComponent
    * dereferences one of them, so calling a getter before init throws NullPointerException.
    */
   private static IPluggableComponent _component;

   // Lazily created coordinators
   private static DebugCoordinator _debugCoord = null;
   /**
    * Each coordinator is created on its first request and then kept. No code here clears these
    * fields, so later calls return the same instance.
    */
   private static ConfigurationCoordinator _configCoord = null;
   private static MenuCoordinator _menuCoord = null;
   private static I18NCoordinator _i18nCoord = null;
   private static ComponentBusCoordinator _busCoord = null;
   private static StatusbarCoordinator _statusbarCoord = null;
   private static ResourceCoordinator _resourceCoord = null;
   private static ToolbarCoordinator _toolbarCoord = null;
   private static AclCoordinator _aclCoord = null;
   private static PolicyCoordinator _policyCoord = null;

   /**
    * Initializes the factory and sets up the debug coordinator.
    * @param container     container instance
    * @param component     the component instance
    */
	public static void init(IPluggableComponentContainer container,
			IPluggableComponent component) {
		// Calling init a second time replaces the container and component, but coordinators
		// already cached keep the sites of the earlier container.
		_container = container;
		_component = component;

		// set up the debug coordinator right away
		SingletonFactory.getDebugCoord();
	}

//---------------------------------------------------------------------
	public static MenuCoordinator getMenuCoord() {
		if (_menuCoord != null) {
			// return local copy if found
			return _menuCoord;
		}
		// The menu and toolbar coordinators are keyed by the component's ID, and the I18N and
		// resource coordinators by the component object. The others need only a site from the
		// container.
		_menuCoord = new MenuCoordinator(_component.getID(), _container.getMenuSite());
		return _menuCoord;
	}
//---------------------------------------------------------------------
	public static ToolbarCoordinator getToolbarCoord() {
		if (_toolbarCoord != null) {
			// return local copy if found
			return _toolbarCoord;
		}
		_toolbarCoord =
			new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
		return _toolbarCoord;
	}
//---------------------------------------------------------------------
	public static I18NCoordinator getI18NCoord() {
		if (_i18nCoord != null) {
			// return local copy if found
			return _i18nCoord;
		}
		_i18nCoord = new I18NCoordinator(_component, _container.getI18NSite());
		return _i18nCoord;
	}
//---------------------------------------------------------------------
	public static DebugCoordinator getDebugCoord() {
		if (_debugCoord != null) {
			// return local copy if found
			return _debugCoord;
		}
		// Building the debug coordinator also creates the I18N coordinator, because the debug
		// setting is read from a bundle. After init, both are cached.
		_debugCoord = new DebugCoordinator(_container.getDebugSite());
		// register the debug module with its setting from the debug modules bundle
		ResourceBundle bundle = getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
		// The debugmodules bundle must hold a key equal to ADMINISTRATION_MODULE, here
		// AliasFormula. Otherwise ResourceBundle.getString throws MissingResourceException, and
		// that exception escapes from init.
		_debugCoord.addDebugModule(ADMINISTRATION_MODULE,
					bundle.getString(ADMINISTRATION_MODULE));

		return _debugCoord;
	}
//---------------------------------------------------------------------
	public static ComponentBusCoordinator getBusCoord() {
		if (_busCoord != null) {
			// return local copy if found
			return _busCoord;
		}
		_busCoord = new ComponentBusCoordinator(_container.getComponentBus());
		return _busCoord;
	}
//---------------------------------------------------------------------
	public static ConfigurationCoordinator getConfigCoord() {
		if (_configCoord != null) {
			// return local copy if found
			return _configCoord;
		}
		_configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
		return _configCoord;
	}
//---------------------------------------------------------------------
	public static StatusbarCoordinator getStatusbarCoord() {
		if (_statusbarCoord != null) {
			// return local copy if found
			return _statusbarCoord;
		}
		_statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
		return _statusbarCoord;
	}
//---------------------------------------------------------------------
	public static ResourceCoordinator getResourceCoord() {
		if (_resourceCoord != null) {
			// return local copy if found
			return _resourceCoord;
		}
		_resourceCoord = new ResourceCoordinator(_component, _container.getResourceSite());

		return _resourceCoord;
	}
//---------------------------------------------------------------------
	public static AclCoordinator getAclCoord() {
		if (_aclCoord != null) {
			return _aclCoord;
		}
		_aclCoord = new AclCoordinator(_container.getAclSite());
		return _aclCoord;
	}
//---------------------------------------------------------------------

	public static PolicyCoordinator getPolicyCoord() {
		if (_policyCoord != null) {
			return _policyCoord;
		}
		_policyCoord = new PolicyCoordinator(_container.getPolicySite());
		return _policyCoord;
	}
//---------------------------------------------------------------------
	public static IPluggableComponentContainer getContainer() {
		return _container;
	}
//---------------------------------------------------------------------
	public static IConsoleComponent getComponent() {
		// This returns the IPluggableComponent passed to init, typed here as IConsoleComponent.
		return _component;
	}

}

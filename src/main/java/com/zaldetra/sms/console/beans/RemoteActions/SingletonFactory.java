package com.zaldetra.sms.console.beans.RemoteActions;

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
 * Factory specific to the RemoteActions component to provide correct
 * coordinators for it.
 * 
 *  Set the following information to enable debugging:
 * 
 * DEBUG_MODULES_RESOURCE       - debug modules resource name
 * ADMINISTRATION_MODULE      - the name of the debug module of this component.
 * COMPONENTPANEL_RESOURCE   - the name of the component panel resource bundle.
 * MSG_RETRIEVE_MENUBAR - the BMC message number used if the menubars cannot be found.
 */

public class SingletonFactory {
    
    // -------------------------------------------------------------------------------
    // For quick and easy debug of your component, modify the following lines.
    // -------------------------------------------------------------------------------
    /**The resource that contains debug information for the SMS Console framework */
    private static String DEBUG_MODULES_RESOURCE = "debugmodules";
    /**The current module that managed Component Panel.  This is the debug entry.*/
    public static String ADMINISTRATION_MODULE = "RemoteActions";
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
     * Both fields are null until init runs. Every coordinator getter dereferences them, so any
     * getter called before init throws NullPointerException. This includes the class loading of
     * CreateRemoteActions, which calls getI18NCoord and getResourceCoord.
     */
    private static IPluggableComponent _component;  
    
    // Lazily created coordinators
    private static DebugCoordinator _debugCoord = null;
    /**
     * Coordinators are created on first request and then reused. No code here resets these fields.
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
        // A repeated init swaps the container and component, but it leaves already cached
        // coordinators tied to the earlier container's sites.
        _container = container;
        _component = component;
        //set up the debug coordinator right away
        SingletonFactory.getDebugCoord();
    }

	//---------------------------------------------------------------------
    /**
     * Method to create and return the menu coordinator for this component
     * @return menucoordinator 
     */
    public static MenuCoordinator getMenuCoord() {
        if(_menuCoord != null) {
            // return local copy if found
            return _menuCoord;
        }
        // The menu and toolbar coordinators take the component's ID. The I18N and resource
        // coordinators take the component itself.
        _menuCoord = new MenuCoordinator(_component.getID(), _container.getMenuSite());
        return _menuCoord;
    }
//	---------------------------------------------------------------------
    
    /**
     * Method to create and return the toolbar coordinator for this component
     * @return toolbarcoordinator
     */
    public static ToolbarCoordinator getToolbarCoord() {
        if(_toolbarCoord != null) {
            // return local copy if found
            return _toolbarCoord;
        }
        _toolbarCoord = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
        return _toolbarCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the I18n coordinator for this component
     * @return i18nCoordinator
     */
    public static I18NCoordinator getI18NCoord() {
        if(_i18nCoord != null) {
            // return local copy if found
            return _i18nCoord;
        }
        _i18nCoord = new I18NCoordinator(_component,_container.getI18NSite());
        return _i18nCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the Debug coordinator for this component
     * @return debugCoordinator 
     */
    public static DebugCoordinator getDebugCoord() {
        if(_debugCoord != null) {
            // return local copy if found
            return _debugCoord;
        }
        // Creating the debug coordinator also creates and caches the I18N coordinator, since the
        // debug setting is read through it.
        _debugCoord = new DebugCoordinator(_container.getDebugSite());
        //set up the default debug setting
        ResourceBundle bundle = getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
        // The debugmodules bundle needs a key named after ADMINISTRATION_MODULE, here
        // RemoteActions. A missing key makes getString throw MissingResourceException out of init.
        _debugCoord.addDebugModule(ADMINISTRATION_MODULE,
        bundle.getString(ADMINISTRATION_MODULE));
        return _debugCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the ComponentBus coordinator for this component
     * @return busCoordinator
     */
    public static ComponentBusCoordinator getBusCoord() {
        if(_busCoord != null) {
            // return local copy if found
            return _busCoord;
        }
        _busCoord = new ComponentBusCoordinator(_container.getComponentBus());
        return _busCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the configuration coordinator for this component
     * @return configurationCoordinator
     */
    public static ConfigurationCoordinator getConfigCoord() {
        if(_configCoord != null) {
            // return local copy if found
            return _configCoord;
        }
        _configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
        return _configCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the StatusBar coordinator for this component
     * @return statusbarCoordinator
     */
    public static StatusbarCoordinator getStatusbarCoord() {
        if(_statusbarCoord != null) {
            // return local copy if found
            return _statusbarCoord;
        }
        _statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
        return _statusbarCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the resource coordinator for this component
     * @return resourceCoordinator
     */
    public static ResourceCoordinator getResourceCoord() {
        if(_resourceCoord != null) {
            // return local copy if found
            return _resourceCoord;
        }
        // CreateRemoteActions loads its toolbar icon through this coordinator.
        _resourceCoord = new ResourceCoordinator(_component,_container.getResourceSite());
        return _resourceCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the ACL coordinator for this component
     * @return aclCoordinator
     */
    public static AclCoordinator getAclCoord() {
        if(_aclCoord != null) {
            return _aclCoord;
        }
        // CreateRemoteActions.verifyAccess reads its permission through this coordinator each time
        // cell status changes.
        _aclCoord = new AclCoordinator(_container.getAclSite());
        return _aclCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to create and return the Policy coordinator for this component
     * @return PolicyCoordinator
     */
    public static PolicyCoordinator getPolicyCoord() {
        if(_policyCoord != null) {
            return _policyCoord;
        }
        _policyCoord = new PolicyCoordinator(_container.getPolicySite());
        return _policyCoord;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to get the IPluggableComponentContainer
     * @return container
     */
    public static IPluggableComponentContainer getContainer() {
        return _container;
    }
    //---------------------------------------------------------------------
    
    /**
     * Method to get Component
     * @return component
     */
    public static IConsoleComponent getComponent() {
        // This returns the IPluggableComponent passed to init, typed as IConsoleComponent.
        return _component;
    }
    //---------------------------------------------------------------------
    
    /**
     * Returns the _container.
     * 
     * @return Returns the _container.
     */
    public static IPluggableComponentContainer get_container() {
        // This returns the same field as getContainer.
        return _container;
    }
}

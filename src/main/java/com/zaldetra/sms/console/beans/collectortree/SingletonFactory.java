/*
 * Keeps one container, component and bean in static fields. Each coordinator is built on its first
 * request from the matching site of that container, and the cached object is returned after that.
 * init must run before any getter whose coordinator is not yet built, because each such getter
 * reads _container, and the menu and toolbar getters also read _component. Coordinators last as
 * long as the class does, so calling init again with another container changes only those not yet
 * built. The I18N and resource coordinators also receive the bean given to init.
 */
package com.zaldetra.sms.console.beans.collectortree;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * Lazily creates and holds the coordinators shared by the collector tree.
 */
public class SingletonFactory
{
    private static IPluggableComponentContainer      _container;
    private static IPluggableComponent    _component;
    /**
     * Owner bean handed to the I18N and resource coordinators; it is whichever bean last called
     * init.
     */
    private static IConsoleBean     _bean;

    /**
     * Each coordinator stays null until its getter first runs, and nothing in this class sets one
     * back to null.
     */
    private static AclCoordinator		_aclInstance = null;
    private static I18NCoordinator     	i18nInstance = null;
    private static DebugCoordinator     debugInstance = null;
    private static ConfigurationCoordinator    configInstance = null;
    private static ResourceCoordinator resourceInstance = null;    
    private static MenuCoordinator      menuInstance = null;
    private static ToolbarCoordinator   toolbarInstance = null;
    private static ComponentBusCoordinator  busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;
    /**
     * This starts null by the Java default for static fields, like the explicitly initialized ones
     * above.
     */
    private static StateMachineCoordinator stateInstance;

    public static void init(IPluggableComponentContainer container, IPluggableComponent component, IConsoleBean bean)
    {
        // Every call overwrites the stored values, so the last caller's container, component and
        // bean apply to coordinators built after that.
        _container = container;
        _component = component;
        _bean = bean;
    }

    /**
     * Returns whatever init last stored, or null before any init.
     */
    public static IPluggableComponentContainer getContainer()
    {
        return _container;
    }

    public static AclCoordinator getAclInstance()
    {
        // Built on first use from the container's ACL site; if _container is still null this
        // throws NullPointerException.
        if(_aclInstance == null)
            _aclInstance = new AclCoordinator(_container.getAclSite());

        return _aclInstance;
    }

    public static I18NCoordinator getI18NInstance()
    {
    	if(i18nInstance == null)
    	{
            // This receives the bean set at the time of the first request; under
            // EconsoleCollectorTree that is the bean being constructed.
            i18nInstance = new I18NCoordinator(_bean,_container.getI18NSite());
        }

    	return i18nInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the DebugCoordinator this component uses to debugIt services.
 *
 *  @return: A valid DebugCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/

    public static DebugCoordinator getDebugInstance()
    {
        // The base bean constructor requests this right after init, so it is normally among the
        // first coordinators built.
        if(debugInstance == null)
            debugInstance = new DebugCoordinator(_container.getDebugSite());

    	return debugInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the configuration services for this component.
 *
 *  @return A reference to the ConfigurationCoordinator this component can use to save
 *              user preference information.
 -----------------------------------------------------------------------------------------------------------
*/
    public static ConfigurationCoordinator getConfigInstance()
    {
    	if(configInstance == null)
    		configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());

    	return configInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the resource services for this component.
 *
 *  @return A reference to the ResourceCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/
    public static ResourceCoordinator getResourceInstance()
    {
    	// Like the I18N coordinator, this is tied to the bean stored when it is first requested.
    	if(resourceInstance == null)
    		resourceInstance = new ResourceCoordinator(_bean, _container.getResourceSite());

    	return resourceInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the menu services for this component.
 *
 *  @return A reference to the MenuCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/
	public static MenuCoordinator getMenuInstance()
	{
		// Keyed by the component's name, so _component must be set as well as _container.
		if(menuInstance == null)
			menuInstance = new MenuCoordinator(_component.getName(), _container.getMenuSite());

		return menuInstance;
	}

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the toolbar services for this component.
 *
 *  @return A reference to the ToolbarCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/
	public static ToolbarCoordinator getToolbarInstance()
	{
		// Keyed by the component's ID rather than its name.
		if(toolbarInstance == null)
			toolbarInstance = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());

		return toolbarInstance;
	}

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the component bus services used to communicate with other components.
 *
 *  @return: A reference to the ComponentBusCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/
    public static ComponentBusCoordinator getBusInstance()
    {
    	// EconsoleCollectorTree's constructor calls this for its side effect, so the bus
    	// coordinator exists once that bean is built.
    	if(busInstance == null)
    		busInstance = new ComponentBusCoordinator(_container.getComponentBus());
    	
    	return busInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
 *  Gets the statusbar services for this component.
 *
 *  @return: A reference to the StatusbarCoordinator.
 -----------------------------------------------------------------------------------------------------------
*/
    public static StatusbarCoordinator getStatusbarInstance()
    {
    	// The base bean constructor keeps the result in a protected field, so later calls return
    	// that same object.
    	if(statusbarInstance == null)
    		statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());

    	return statusbarInstance;
    }

/*
 -----------------------------------------------------------------------------------------------------------
*  Returns a connection to the StateMachineCoordinator.
*
*    @return StateMachineCoordinator
 -----------------------------------------------------------------------------------------------------------
*/
	public static StateMachineCoordinator getStateMachineInstace()
	{
		// Same lazy pattern, built from the container's state machine site.
		if(stateInstance == null)
			stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());

		return stateInstance;
	}

} // SingletonFactory

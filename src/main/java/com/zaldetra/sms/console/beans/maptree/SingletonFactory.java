/*
 * Holds one lazily created coordinator per framework service. Each coordinator is built from a
 * site, or from the component bus, taken from the container that init stores. init must run before
 * any getter, because every getter reads _container and some also read _bean. Each getter creates
 * its coordinator on the first call and returns that same object afterwards, so arguments passed
 * on later calls have no effect.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class SingletonFactory {

    private static IPluggableComponentContainer _container;
    private static IConsoleBean _bean;
    private static DebugCoordinator debugInstance = null;
    private static ConfigurationCoordinator configInstance = null;
    private static MenuCoordinator menuInstance = null;
    private static I18NCoordinator i18nInstance = null;
    private static ComponentBusCoordinator busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;
    private static ResourceCoordinator resourceInstance = null;
    private static ToolbarCoordinator toolbarInstance = null;
    private static MessageCoordinator messageInstance = null;
    private static AclCoordinator aclInstance = null;
    private static StateMachineCoordinator stateInstance;
    
    /**
     * This only stores the two references; coordinators that already exist stay bound to the
     * earlier container if init is called again.
     */
    public static void init( IPluggableComponentContainer container, IConsoleBean bean ) 
    {
        _container = container;
        _bean = bean;
    }

    public static ToolbarCoordinator getToolbarInstance( IPluggableComponent component )
    {
        if ( toolbarInstance == null )
        {
            // The first caller's component ID is used here, and a later call from a different
            // component still gets this first coordinator.
            toolbarInstance = new ToolbarCoordinator( component.getID(), _container.getToolbarSite() );
        }
        return toolbarInstance;
    }
    
    public static MenuCoordinator getMenuInstance( IPluggableComponent component ) 
    {
        if (menuInstance == null)
        {
            // This uses the component's name rather than its ID, and like the toolbar coordinator
            // it is fixed by whichever component calls first.
            menuInstance = new MenuCoordinator( component.getName(), _container.getMenuSite() );
        }
        return menuInstance;
    }
    
    public static I18NCoordinator getI18NInstance() 
    {
        if ( i18nInstance == null )
        {
            // This needs both the bean and the container's I18N site. ReloadDataProgress and
            // ReloadMapDataAction fetch their resource bundles through it.
            i18nInstance = new I18NCoordinator( _bean, _container.getI18NSite() );
        }
        return i18nInstance;
    }
    
    public static DebugCoordinator getDebugInstance() 
    {
        if ( debugInstance == null )
        {
            debugInstance = new DebugCoordinator( "MapView", _container.getDebugSite() );
            // The module is registered in the same step that creates the coordinator, so later
            // calls do not add it again.
            debugInstance.addDebugModule( "MapView", "Handles all meta-collector related behavior." );
        }
        return debugInstance;
    }
    
    public static ComponentBusCoordinator getBusInstance() 
    {
        if ( busInstance == null )
        {
            // This wraps the container's component bus directly rather than one of its sites.
            busInstance = new ComponentBusCoordinator( _container.getComponentBus() );
        }
        return busInstance;
    }
    
    public static ConfigurationCoordinator getConfigInstance() 
    {
        if ( configInstance == null )
        {
            configInstance = new ConfigurationCoordinator( _container.getConfigurationSite() );
        }
        return configInstance;
    }
    
    public static StatusbarCoordinator getStatusbarInstance() 
    {
        if ( statusbarInstance == null )
        {
            statusbarInstance = new StatusbarCoordinator( _container.getStatusbarSite() );
        }
        return statusbarInstance;
    }
    
    public static ResourceCoordinator getResourceInstance()
    {
        if( resourceInstance == null )
        {
            resourceInstance = new ResourceCoordinator( _bean, _container.getResourceSite() );
        }
        return resourceInstance;
    }

    public static MessageCoordinator getMessageInstance()
    {
        if( messageInstance == null )
        {
            messageInstance = new MessageCoordinator( _container.getMessageSite() );
        }
        return messageInstance;
    }

    public static AclCoordinator getAclInstance()
    {
        if( aclInstance == null )
        {
            aclInstance = new AclCoordinator( _container.getAclSite() );
        }
        return aclInstance;
    }
    
    /**
     * Unlike the other fields, this one has no initializer, but a static reference still starts as
     * null, so the lazy check works the same way.
     */
    public static StateMachineCoordinator getStateMachineInstace()
    {
        if ( stateInstance == null )
        {
            stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
        }
        return stateInstance;
    }
}

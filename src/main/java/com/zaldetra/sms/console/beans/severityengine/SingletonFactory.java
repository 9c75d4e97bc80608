package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

/**
 * Singleton Factory.
 * <p>
 * This class should be used to get all the singletons.
 * 
 */
public class SingletonFactory {
    
    /**
     * Components
     */
    private static IPluggableComponentContainer _container;
    
    /**
     * The console bean
     */
    private static IConsoleBean _bean;
        
    /**
     * Singleton instances
     */
    private static DebugCoordinator debugInstance = null;
    /**
     * Each coordinator is built on the first call to its getter and then reused. A later init does
     * not rebuild coordinators that already exist. They stay bound to the container given earlier.
     */
    private static ConfigurationCoordinator configInstance = null;
    private static MenuCoordinator menuInstance = null;
    private static I18NCoordinator i18nInstance = null;    
    private static ComponentBusCoordinator busInstance = null;
    private static StatusbarCoordinator statusbarInstance = null;
    
    /**
     * Initialize this class.
     * 
     * Must be called before any singleton getter is called.
     * 
     * <br>
     * 
     * @param container The container the coordinators are created from.
     * @param bean The console bean.
     */
    public static void init(IPluggableComponentContainer container,
            IConsoleBean bean) {
        // init only stores the references. Calling it again affects only the coordinators that
        // have not been created yet.
        _container = container;
        _bean = bean;
    }
    
    /**
     * The getter for the Menu Coordinator Singleton.
     * 
     * <br>
     * 
     * @return Returns the MenuCoordinator instance.
     */
    public static MenuCoordinator getMenuInstance() {
        if ( menuInstance == null ) {            
            // Every menu built through this coordinator carries the "Severity Engine" label.
            menuInstance = new MenuCoordinator("Severity Engine", 
                    _container.getMenuSite());
        }
        return menuInstance;
    }
    
    /**
     * The getter for the I18N Coordinator Singleton.
     * 
     * <br>
     * 
     * @return Returns the I18NCoordinator instance.
     */
    public static I18NCoordinator getI18NInstance() {
        if ( i18nInstance == null ) {       
            // This needs both the bean and the container, so init must have set both.
            i18nInstance = new I18NCoordinator(_bean,
                    _container.getI18NSite());
        }
        return i18nInstance;
    }    
    
    /**
     * The getter for the Debug Coordinator Singleton.
     * 
     * <br>
     * 
     * @return Returns the DebugCoordinator instance.
     */
    public static DebugCoordinator getDebugInstance() {
        if ( debugInstance == null ) {            
            // Any getter called before init dereferences a null container and throws a
            // NullPointerException.
            debugInstance = new DebugCoordinator( _container.getDebugSite() );
        }
        return debugInstance;
    }
    
    /**
     * The getter for ComponentBusCoordinator singleton.
     * 
     * <br>
     * 
     * @return Returns the ComponentBusCoordinator instance.
     */
    public static ComponentBusCoordinator getBusInstance() {
        if ( busInstance == null ) {            
            busInstance = new ComponentBusCoordinator( _container.getComponentBus() );
        }
        return busInstance;
    }
    
    /**
     * The getter for the Configuration Coordinator Singleton.
     * 
     * <br>
     * 
     * @return Returns the ConfigurationCoordinator instance.
     */
    public static ConfigurationCoordinator getConfigInstance() {
        if ( configInstance == null ) {
            configInstance = new ConfigurationCoordinator( 
                    _container.getConfigurationSite() );
        }
        return configInstance;
    }    
    
    /**
     * The getter for statusbar coordinator singleton.
     * 
     * <br>
     * 
     * @return Returns the StatusbarCoordinator instance.
     */
    public static StatusbarCoordinator getStatusbarInstance() {
        if ( statusbarInstance == null ) {            
            statusbarInstance = new StatusbarCoordinator( _container.getStatusbarSite() );
        }
        return statusbarInstance;
    }
}

/*
 * Holds one lazily created coordinator of each kind for the dashboard component, each built from
 * the container and component handed to init. init must run first, because every coordinator
 * getter dereferences _container and a call before init throws NullPointerException. Each getter
 * creates its object on its first call and returns that same object on every later call. The
 * action classes reach these shared coordinators from their static initializers, so init must also
 * happen before those classes load.
 */
package com.zaldetra.sms.console.components.dashboard;

import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventList;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class SingletonFactory {

    /**
     * Container that supplies the site or bus each coordinator wraps; it is assigned only by init.
     */
    private static IPluggableComponentContainer _container;

    /**
     * Component passed to the event list and to the I18N and resource coordinators; the menu and
     * toolbar coordinators receive only its ID.
     */
    private static IPluggableComponent _component;

    /**
     * Cached coordinators, each null until its getter first runs and never reset. Calling init
     * again does not rebuild them, so they keep the container and component that were current when
     * they were first created.
     */
    private static DebugCoordinator debugInstance = null;

    private static MessageCoordinator msgInstance = null;

    private static ConfigurationCoordinator configInstance = null;

    private static MenuCoordinator menuInstance = null;

    private static I18NCoordinator i18nInstance = null;

    private static ComponentBusCoordinator busInstance = null;

    private static StatusbarCoordinator statusbarInstance = null;

    private static ResourceCoordinator resourceInstance = null;

    private static ToolbarCoordinator toolbarInstance = null;

    private static AclCoordinator aclInstance = null;

    private static StateMachineCoordinator stateInstance = null;

    private static MacroCoordinator macroInstance = null;

    private static PolicyCoordinator policyInstance = null;

    /**
     * Cached event list, built once from the component and from the container passed on the first
     * call.
     */
    private static DashboardEventList sel_ = null;

    /*
     * Name of resources properties files
     */
    public final static String COMPONENTPANEL_RESOURCE = "componentpanel"; //$NON-NLS-1$

    /**
     * Stores the container and component that every later lazy construction reads. It must be
     * called before the first getter and before any action class whose static block calls into
     * this factory is loaded.
     */
    public static void init(IPluggableComponentContainer container, IPluggableComponent component) {
        _container = container;
        _component = component;
    }

    public static IPluggableComponentContainer getContainer() {
        return _container;
    }

    /**
     * The menu and toolbar coordinators are keyed by the component's ID, so _component must be set
     * as well as _container.
     */
    public static MenuCoordinator getMenuInstance() {
        if (menuInstance == null) {
            menuInstance = new MenuCoordinator(_component.getID(), _container.getMenuSite());
        }
        return menuInstance;
    }

    public static ToolbarCoordinator getToolbarInstance() {
        if (toolbarInstance == null) {
            toolbarInstance = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
        }
        return toolbarInstance;
    }

    /**
     * The I18N and resource coordinators receive the component object itself rather than its ID.
     */
    public static I18NCoordinator getI18NInstance() {
        if (i18nInstance == null) {
            i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
        }
        return i18nInstance;
    }

    public static DebugCoordinator getDebugInstance() {
        if (debugInstance == null) {
            debugInstance = new DebugCoordinator(_container.getDebugSite());
        }
        return debugInstance;
    }

    public static MessageCoordinator getMsgInstance() {
        if (msgInstance == null) {
            msgInstance = new MessageCoordinator(_container.getMessageSite());
        }
        return msgInstance;
    }

    /**
     * Wraps the container's component bus directly rather than one of its sites.
     */
    public static ComponentBusCoordinator getBusInstance() {
        if (busInstance == null) {
            busInstance = new ComponentBusCoordinator(_container.getComponentBus());
        }
        return busInstance;
    }

    public static ConfigurationCoordinator getConfigInstance() {
        if (configInstance == null) {
            configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
        }
        return configInstance;
    }

    public static StatusbarCoordinator getStatusbarInstance() {
        if (statusbarInstance == null) {
            statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
        }
        return statusbarInstance;
    }

    public static ResourceCoordinator getResourceInstance() {
        if (resourceInstance == null) {
            resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());
        }
        return resourceInstance;
    }

    public static AclCoordinator getAclInstance() {
        if (aclInstance == null) {
            aclInstance = new AclCoordinator(_container.getAclSite());
        }
        return aclInstance;
    }

    public static StateMachineCoordinator getStateMachineInstace() {
        if (stateInstance == null) {
            stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
        }
        return stateInstance;
    }

    public static MacroCoordinator getMacroInstance() {
        if (macroInstance == null) {
            macroInstance = new MacroCoordinator(_container.getMacroSite());
        }
        return macroInstance;
    }

    public static PolicyCoordinator getPolicyInstance() {
        if (policyInstance == null) {
            policyInstance = new PolicyCoordinator(_container.getPolicySite());
        }
        return policyInstance;
    }

    public static IPluggableComponent getComponentInstance() {
        return _component;
    }
    
    /**
     * The container argument matters only when the list is first built. Later calls return the
     * cached list whatever container they pass, and the component always comes from init, not from
     * the argument.
     */
    public static DashboardEventList getDashboardEventList(IPluggableComponentContainer container) {
        if(sel_==null) {
            sel_ = new DashboardEventList(_component, container);
        }
        return sel_;
    }
    
}

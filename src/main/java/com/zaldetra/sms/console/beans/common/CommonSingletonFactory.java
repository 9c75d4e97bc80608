package com.zaldetra.sms.console.beans.common;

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

/**
 * Lazily builds at most one coordinator of each kind per factory instance, not per process. Every
 * getter expects init to have run first; before that _container is null and the first getter
 * throws NullPointerException.
 */
public class CommonSingletonFactory {
	/** Pluggable Component Container */
	private IPluggableComponentContainer _container;
	/** Pluggable Component */
	private IPluggableComponent _component;
	
	//singleton instances
	private DebugCoordinator debugInstance = null;
	private MessageCoordinator msgInstance = null;
	private ConfigurationCoordinator configInstance = null;
	private MenuCoordinator menuInstance = null;
	private I18NCoordinator i18nInstance = null;
	private ComponentBusCoordinator busInstance = null;
	private StatusbarCoordinator statusbarInstance = null;
	private ResourceCoordinator resourceInstance = null;
	private ToolbarCoordinator toolbarInstance = null;
	private AclCoordinator aclInstance = null;
	private StateMachineCoordinator stateInstance = null;
	private MacroCoordinator macroInstance = null;
	private PolicyCoordinator policyInstance = null;
		
	/** 
	 * Constructor 
	 * */
	public CommonSingletonFactory() {
	}
	
	/** 
	 * Initialization 
	 * 
	 * @param container Pluggable Component Container
	 * @param component Pluggable Component
	 * */
	public void init(IPluggableComponentContainer container, IPluggableComponent component) {
		// init does not reset cached coordinators; after a second init, coordinators already built
		// still use the first container and component.
		_container = container;
		_component = component;
	}
	
	/** 
	 * Gets the Pluggable Component Container.  
	 * 
	 * @return Pluggable Component Container
	 */
	public IPluggableComponentContainer getContainer() {
		return _container;
	}
	
    /**
     * Gets the menu site instance.
     *
     * @return MenuCoordinator
     */
    public MenuCoordinator getMenuInstance() {
    	// Built on first call from the component ID and the container's menu site; later calls
    	// return the same object.
    	if(menuInstance == null) {
    		this.menuInstance = new MenuCoordinator(_component.getID(), _container.getMenuSite());
   		}
    	return menuInstance;
    }
	
	/**
     * Gets the toolbar site instance.
     *
     * @return ToolbarCoordinator
     */
	public ToolbarCoordinator getToolbarInstance() {
    	if(toolbarInstance == null) {
    		this.toolbarInstance = new ToolbarCoordinator(_component.getID(), _container.getToolbarSite());
    	}
    	return toolbarInstance;
    }

	/**
     * Gets the i18n site instance.
     *
     * @return I18NCoordinator
     */
    public I18NCoordinator getI18NInstance() {
    	if(i18nInstance ==null){
    		// The I18N and resource coordinators take the whole component, not only its ID.
    		this.i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
    	}
    	return i18nInstance;
    }

	/**
     * Gets the debug site instance.
     *
     * @return DebugCoordinator
     */
    public DebugCoordinator getDebugInstance() {
    	if(debugInstance ==null){
    		// Debug, message, bus, configuration, statusbar, ACL, state machine, macro and policy
    		// coordinators need only the container, so they work even when init got a null
    		// component.
    		this.debugInstance = new DebugCoordinator(_container.getDebugSite());
    	}
    	return debugInstance;
    }
    
	/**
     * Gets the message site instance.
     *
     * @return MessageCoordinator
     */
    public MessageCoordinator getMsgInstance() {
    	if(msgInstance == null) {
    		this.msgInstance = new MessageCoordinator(_container.getMessageSite());
    	}
    	return msgInstance;
    }
    
    /**
     * Gets the component bus site instance.
     *
     * @return ComponentBusCoordinator
     */
    public ComponentBusCoordinator getBusInstance() {
    	if(busInstance == null) {
    		// Wraps the container's component bus rather than a site.
    		this.busInstance = new ComponentBusCoordinator(_container.getComponentBus());
    	}
    	return busInstance;
    }
    
    /**
     * Gets the configuration site instance.
     *
     * @return ConfigurationCoordinator
     */
    public ConfigurationCoordinator getConfigInstance() {
    	if(configInstance == null) {
    		this.configInstance = new ConfigurationCoordinator(_container.getConfigurationSite());
    	}
    	return configInstance;
    }
    
    /**
     * Gets the statusbar site instance.
     *
     * @return StatusbarCoordinator
     */
    public StatusbarCoordinator getStatusbarInstance() {
    	if(statusbarInstance == null) {
    		this.statusbarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
    	}
    	return statusbarInstance;
    }
    
    
    /**
     * Gets the resource site instance.
     *
     * @return ResourceCoordinator
     */
    public ResourceCoordinator getResourceInstance() {
    	if(resourceInstance == null) {
    		// Needs the whole component, like the I18N coordinator.
    		this.resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());
    	}
    	return resourceInstance;
    }
    
    /**
     * Gets the acl site instance.
     *
     * @return AclCoordinator
     */
    public AclCoordinator getAclInstance() {
    	if(aclInstance == null) {
    		this.aclInstance = new AclCoordinator(_container.getAclSite());
    	}
    	return aclInstance;
    }
    
    /**
     * Gets the state machine site instance.
     *
     * @return StateMachineCoordinator
     */
	public StateMachineCoordinator getStateMachineInstace() {
    	if(stateInstance == null) {
    		this.stateInstance = new StateMachineCoordinator(_container.getStateMachineSite());
    	}
    	return stateInstance;
    }
	
    /**
     * Gets the macro site instance.
     *
     * @return MacroCoordinator
     */
	public MacroCoordinator getMacroInstance() {
    	if(macroInstance == null) {
    		this.macroInstance = new MacroCoordinator(_container.getMacroSite());
    	}
    	return macroInstance;
    }
    /**
     * Gets the policy site instance.
     *
     * @return PolicyCoordinator
     */
    public PolicyCoordinator getPolicyInstance() {
        if(policyInstance == null) {
        	this.policyInstance = new PolicyCoordinator(_container.getPolicySite());
        }
    	return policyInstance;
    }
}

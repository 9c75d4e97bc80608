/*
 * Static holder for the component's shared helpers: coordinators for I18N, resources, messages,
 * status bar, debug, menu and the component bus, plus the HTTP channel. init must be called first
 * with the container and component. Each coordinator getter builds its object from _container on
 * first use and caches it in a static field, so calling one before init dereferences a null
 * container. Later calls return the cached object, so a second init with another container does
 * not replace coordinators already built.
 */
package com.zaldetra.sms.console.components.httptunnel;

import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IMenuSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

public class SingletonFactory
{

    /**
     * Set by init and read by each lazy getter. The cached coordinators below stay null until
     * first requested.
     */
    private static IPluggableComponentContainer _container = null;
    private static IPluggableComponent _component = null;
    private static I18NCoordinator _i18nCoordinator = null;
    private static ResourceCoordinator _resourceCoordinator = null;
    private static StatusbarCoordinator _statusCoordinator = null;
    private static MessageCoordinator _msgCoordinator = null;
    private static DebugCoordinator _debugCoordinator = null;
    private static MenuCoordinator _menuCoordinator = null;
    /**
     * Cached from HttpChannel.getInstance on the first getChannelInstance call. Unlike the
     * coordinators, it does not depend on _container.
     */
    private static HttpChannel _channel = null;
    private static ComponentBusCoordinator _busCoordinator = null;
    
    static void init(IPluggableComponentContainer container, IPluggableComponent component)
    {
        _container = container;
        _component = component;
    }
    
    static public I18NCoordinator getI18NInstance()
    {
    	if( _i18nCoordinator == null)
    	{	
    		II18NSite _i18nSite = _container.getI18NSite();
    		// Each coordinator getter follows this pattern: build once from a site of the
    		// container, then return the same object.
    		_i18nCoordinator = new I18NCoordinator(_component, _i18nSite);
    	}
    	return _i18nCoordinator;
    }
    
    static ResourceCoordinator getResourceInstance()
    {
    	if(_resourceCoordinator == null)
    	{
    		//Get the resource site
    		IResourceSite _resourceSite = _container.getResourceSite();
			_resourceCoordinator = new ResourceCoordinator(_component,_resourceSite);
    	}
    	return _resourceCoordinator;
    }
    
    static MessageCoordinator getMessageSiteInstance()
    {
    	if(_msgCoordinator == null)
    	{
    		_msgCoordinator = new MessageCoordinator(_container.getMessageSite());
    	}
    	return _msgCoordinator;
    }
    
    static public StatusbarCoordinator getStatusbarInstance()
    {
    	if(_statusCoordinator == null)
    	{
    		_statusCoordinator = new StatusbarCoordinator(_container.getStatusbarSite());
    	}
    	return _statusCoordinator;
    }
    
	public static IHttpChannel getChannelInstance() {
		if (_channel == null) {
			_channel = HttpChannel.getInstance();
		}
		return _channel;
	}

    static DebugCoordinator getDebugSiteInstance()
    {
    	if(_debugCoordinator == null)
    	{
    		IDebugSite debugSite = _container.getDebugSite();
			// Registers the component's name and description as a debug module once, on first
			// creation, before building the coordinator over that site.
			debugSite.addDebugModule(IConstants.COMPONENT_NAME,
					IConstants.COMPONENT_DESCRIPTION, 3);
    		_debugCoordinator = new DebugCoordinator(IConstants.COMPONENT_NAME,debugSite);
    	}
    	return _debugCoordinator;
    }
    
    static MenuCoordinator getMenuInstance()
    {
    	if(_menuCoordinator == null)
    	{
    		//Get the menu site 
			IMenuSite menuSite = _container.getMenuSite();
			// The menu coordinator is keyed by COMPONENT_ID, while the debug one uses
			// COMPONENT_NAME.
			_menuCoordinator = new MenuCoordinator(IConstants.COMPONENT_ID,menuSite);
    	}
    	return _menuCoordinator;
    }
    
    static public ComponentBusCoordinator getComponentBusInstance()
    {
    	if(_busCoordinator == null)
    	{
    		_busCoordinator = new ComponentBusCoordinator(_container.getComponentBus());
    	}
    	return _busCoordinator;
    }

	/**
	 * Instance method that clears only the cached I18N coordinator, so the next getI18NInstance
	 * call rebuilds it from _container. The other cached coordinators and the channel are kept.
	 */
	public void destruct()
	{
		if(null != _i18nCoordinator)
		{
			_i18nCoordinator = null;
		}
	}



}

/*
 * Holds component-wide static references. init stores the container and component, and each getter
 * builds its coordinator from the matching container site on its first call, then returns that
 * same instance on every later call. Every getter except getChannelInstance reads the container,
 * so init must run first or that getter's first call throws NullPointerException. The debug
 * coordinator depends on the I18N coordinator for its module description.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IMenuSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MacroCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.ResourceBundle;

public class MccsSingletonFactory 
{
	/**
	 * Set only by init and read by the lazy getters; both stay null until init is called.
	 */
	private static IPluggableComponentContainer _container     = null;
	private static IPluggableComponent          _component     = null;
	private static I18NCoordinator _i18nCoordinator            = null;
	private static ResourceCoordinator _resourceCoordinator = null;
	private static StatusbarCoordinator _statusCoordinator    = null;
	private static MessageCoordinator _msgCoordinator         = null;
	private static DebugCoordinator _debugCoordinator         = null;
	private static ConfigurationCoordinator _configCoordinator = null;
	private static MenuCoordinator _menuCoordinator           = null;
	private static MccsChannel _channel = null;
	private static ComponentBusCoordinator _busCoordinator  = null;
	private static MacroCoordinator _macroCoordinator      = null;
    
	static void init(IPluggableComponentContainer container,			
	IPluggableComponent  component)
	{
		_container = container;
		_component = component;
	}

	/**
	 * The coordinator is built from the stored component and the container's I18N site; destruct
	 * clears it, so the next call builds a new one.
	 */
	public static I18NCoordinator getI18NInstance() 
	{ 
		if(_i18nCoordinator == null){
			II18NSite _i18nSite = _container.getI18NSite();
			_i18nCoordinator = new I18NCoordinator(_component,_i18nSite);
		}
		return _i18nCoordinator;
	}

	static ResourceCoordinator getResourceInstance()
	{	
		if(_resourceCoordinator == null){
			IResourceSite _resourceSite = _container.getResourceSite();			
			_resourceCoordinator = new ResourceCoordinator(_component,_resourceSite);
		}
		return _resourceCoordinator;
	}

//////////////////////////// Common classes for all component ////////////////////////
	static MessageCoordinator getMessageSiteInstance()
	{
		if(_msgCoordinator == null){
		_msgCoordinator = new MessageCoordinator(_container.getMessageSite()); 
		}
		return _msgCoordinator;
	}

	public static StatusbarCoordinator getStatusbarInstance()
	{
		if(_statusCoordinator == null){
		_statusCoordinator= new StatusbarCoordinator(_container.getStatusbarSite()); 
		}
		return _statusCoordinator;
	}

	/**
	 * Needs no container, so it works even before init.
	 */
	public static MccsChannel getChannelInstance()
	{
		if(_channel == null){
			_channel = new MccsChannel();
		} 
		return _channel;
	}

	/**
	 * On first use, registers a debug module named ExplorerServerCommunication with the
	 * container's debug site, taking its description from the component bundle and passing 3.
	 * Later calls skip registration because the coordinator already exists.
	 */
	static DebugCoordinator getDebugSiteInstance()
	{
		if(_debugCoordinator == null)
		{
			IDebugSite debugSite = _container.getDebugSite();
			ResourceBundle _bundle = getI18NInstance().getResource("component");
			debugSite.addDebugModule("ExplorerServerCommunication", 
										_bundle.getString("component.description"), 3); 
			_debugCoordinator = new DebugCoordinator("ExplorerServerCommunication", debugSite);
		}
		return _debugCoordinator;
	}

	static ConfigurationCoordinator getConfigurationInstance()
	{
		if(_configCoordinator == null)
		{
			IConfigurationSite configSite = _container.getConfigurationSite();
			_configCoordinator = new ConfigurationCoordinator(configSite);
		}
		return _configCoordinator;
	}
	
	static MenuCoordinator getMenuInstance()
	{
		if(_menuCoordinator == null){
		IMenuSite menuSite = _container.getMenuSite();
		_menuCoordinator = new MenuCoordinator("mccscommunication", menuSite);
		}
		return _menuCoordinator;
	}

	public static ComponentBusCoordinator getComponentBusInstance()
	{
		if(_busCoordinator == null)
		{
			_busCoordinator =new ComponentBusCoordinator(_container.getComponentBus());
		}
		return(_busCoordinator);
	}
	
	public static MacroCoordinator getMacroCoordinator(){
		if(_macroCoordinator==null){
			_macroCoordinator = new MacroCoordinator(_container.getMacroSite());
		}
		return (_macroCoordinator);
	}

	/**
	 * Despite being an instance method, it clears a static field, so it affects every caller; the
	 * other coordinators are kept.
	 */
	public void destruct(){

		if(null != _i18nCoordinator)
			_i18nCoordinator = null;

	}

}

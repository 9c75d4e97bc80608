/*
 * Holds the mediators and identifier for one map page and connects the page to the console's
 * configuration. The constructor registers two things: a global configuration listener that
 * records the auto_refresh value of each new configuration, and the model itself as a
 * configuration load listener. close() removes both registrations, so a discarded model should be
 * closed. The model also keeps a synchronized list of initialization listeners and passes map
 * document changes on to the render mediator once one is set.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.beans.mappage.view.MapPageView;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

public class MapPageModel implements IConfigurationLoadListener
{
	protected		MapPageView				_view;
	protected 		JPanel       			_bean;
    private			List					_initListeners;

	protected static DebugCoordinator		_debug;
    protected static StatusbarCoordinator	_statusBar;
	/**
	 * Static fields and static blocks run in textual order, so this coordinator is set before the
	 * static block below assigns the other three.
	 */
	protected static ResourceCoordinator	_resourceCoord      = SingletonFactory.getResourceInstance();
    protected static ConfigurationCoordinator _configCoord;
    private String                          _autoRefreshDflt;
    private ConfigurationListener           _globalConfigListener;
    private LinkedList _selectedEvents = null;
    private MapPageSelectionModel _selectionModel;

	private			MapPageMediator			_mapPageMediator;
    private IMapViewMediator                      _mapViewMediator;
    private         MapPageIdentifier       _mapPageIdentifier;
	private			MapMediator				_mapRenderMediator;


  static
   {
        _debug      = SingletonFactory.getDebugInstance();
        _configCoord = SingletonFactory.getConfigInstance();
        _statusBar  = SingletonFactory.getStatusbarInstance();
   }
	
	public MapPageModel(MapPageMediator mapPageMediator, MapPageIdentifier mapPageIdentifier)
	{
		_mapPageMediator = mapPageMediator;
		_mapViewMediator = mapPageMediator.getMapViewMediator();
		_mapPageIdentifier = mapPageIdentifier;
	
        // Wrapped as a synchronized list so that listeners can be added and removed from different
        // threads.
        _initListeners      = Collections.synchronizedList(new LinkedList());
        
        _globalConfigListener = new ConfigurationListener() {
                public void newConfiguration(ConfigurationEvent e)   {
                    // Only the auto_refresh entry is kept, and each new configuration overwrites
                    // the previous value.
                    _autoRefreshDflt  = (String)e.getNewConfig().get("auto_refresh");
                }
        };
         
        GlobalConfigMediator.getInstance().addConfigurationListener (_globalConfigListener);
        _configCoord.addConfigurationLoadListener(this);
	}
    

	public IMapViewMediator getMapViewMediator() { return _mapViewMediator; }	
	public MapPageMediator getMapPageMediator() { return _mapPageMediator; }	
	public MapPageIdentifier getMapPageIdentifier() { return _mapPageIdentifier; }
	
	/**
	 * Until a render mediator is set, mapDocumentChanged does nothing.
	 */
	public void setMapRenderMediator(MapMediator mapRenderMediator) { _mapRenderMediator = mapRenderMediator; }
	public void mapDocumentChanged() { 
		// Any exception from the render update is swallowed, so callers never see a failed
		// refresh.
		try {
			if (_mapRenderMediator != null)
				_mapRenderMediator.updateMapTreeNodeDocument();
		}
		catch (Exception e) { }
	}

    public void addModelInitializationListener(ModelInitializationListener listener)
    {
        _initListeners.add(listener);
    }

    public void removeModelInitializationListener(ModelInitializationListener listener)
    {
        _initListeners.remove(listener);
    }

    protected void notifyModelInitializationListeners()
    {
        // Iterating a synchronized list requires holding its lock. Listeners run while the lock is
        // held, so a listener that adds or removes listeners from initialized() would break the
        // iteration. Other threads that add listeners wait until notification finishes.
        synchronized (_initListeners)
        {
            Iterator i = _initListeners.iterator();
            while (i.hasNext())
            {
                ModelInitializationListener listener = (ModelInitializationListener)i.next();
                listener.initialized();
            }
        }
    }
    
    public void close()
    {
        // Undoes both registrations made in the constructor.
        GlobalConfigMediator.getInstance().removeConfigurationListener(_globalConfigListener);
        _configCoord.removeConfigurationLoadListener(this);
        _globalConfigListener = null;
    }
	
	/* MapPageView */
    public MapPageView getMapPageView() { return _view; }

	// set the selection model
	public void setSelectionModel( MapPageSelectionModel selectionModel )
	{
		_selectionModel = selectionModel;
	}
    
    public void reloadConfig() {}
    public void loadDefaults()
    {
       }
    
}

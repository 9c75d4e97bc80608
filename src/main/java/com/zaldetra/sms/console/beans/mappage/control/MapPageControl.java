package com.zaldetra.sms.console.beans.mappage.control;

import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageSelectionEvent;
import com.zaldetra.sms.console.beans.mappage.model.DefaultMapResourceManager;
import com.zaldetra.sms.console.beans.mappage.model.MapPageModel;
import com.zaldetra.sms.console.beans.mappage.model.MapPageSelectionModel;
import com.zaldetra.sms.console.beans.mappage.model.ModelInitializationListener;
import com.zaldetra.sms.console.beans.mappage.view.MapPageView;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * @see IMapPageControl
 */
public class MapPageControl extends AbstractMapPageControl {

	/** Bean Debugger */
	private static MapPageDebugger _beanDebugger = new MapPageDebugger();

	/** The JPanel that will be the Map View */
	private JPanel _bean;

	/** The Map View */
	private MapPageView _view;

	/** The Model for the MapPage.*/
	private MapPageModel _model;

	/** The current selected Model Elements */
	private LinkedList _selectedEvents = null;
	
	/** The selected Map Object */
	private String _mapObjectID = null;

	/** Permissions */
	private boolean _hasWritePermission = false;
	private boolean _hasExecutePermission = false;

	/** Filter Bean Action Cache */
	private HashMap actionCache = new HashMap();

	/** Common Protocol Action Map */
	static Map protocolMap;

	/** Filter popup menu */
	private JPopupMenu filterPopUp = null;
	
	private MapPageSelectionModel _selectionModel;
	
	private boolean _forceToFloat = false;
	
	private boolean _launchSpecificViewByDoubleClick = false;
	
	private ModelInitializationListener _modelInitListener;

	/** Configuration listener specific for popup menu */
	private ConfigurationListener _myConfigListener;

	/** Configuration listener for global configuration */
	private ConfigurationListener _globalConfigListener;

	/** Start/Stop operation in progress */
	private boolean _initialized;

	/** start/stop/props in progress synchronization object */
	private Object _stateLock = new Object();

	private IMapViewMediator _mapViewMediator;
	
	private DefaultMapResourceManager _mapResourceManager;
	
	private boolean _inBusyState;

	/**
	 * This constructor creates a Map Page Controller for the supplied Map Page Identifier.
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControl
	 * @see com.zaldetra.sms.console.beans.mappage.MapPageIdentifier
	 * @see com.zaldetra.sms.console.beans.mappage.MapPageMediator
	 *
	 * @param mapPageMediator	The MapPageMediator
	 * @param	mapPageIdentifier	The Identifier for the Map Page being created
	 * @param	 collectors		A Vector of unique collectors
	 */
	public MapPageControl(final MapPageMediator mapPageMediator,
			final MapPageIdentifier mapPageIdentifier, final Vector collectors) {
		// Delegates with forceToFloat false.
		this(mapPageMediator,mapPageIdentifier,collectors,false);
	}

	public MapPageControl(final MapPageMediator mapPageMediator,
			final MapPageIdentifier mapPageIdentifier, final Vector collectors,boolean forceToFloat) {
		// The superclass registers the selection listener here, before _bean and _mapViewMediator
		// below are assigned.
		super(mapPageMediator, mapPageIdentifier, collectors);
		_forceToFloat = forceToFloat;		
		
		_mapViewMediator = mapPageMediator.getMapViewMediator();

		// The model and the selection model hold references to each other. closeMapPage breaks
		// both links.
		_model = new MapPageModel(_mapPageMediator, _mapPageIdentifier);
		_selectionModel = new MapPageSelectionModel();
		_selectionModel.setController(this);
		_selectionModel.setModel(_model);
		_model.setSelectionModel(_selectionModel);
		
		_mapResourceManager = new DefaultMapResourceManager(_model);
		MapMediator med = new MapMediator(_mapResourceManager);
		
		com.zaldetra.sms.beans.MapRenderer.map.Map map = null;
			// The resource manager, built from the model, decides whether the default or the
			// custom map is rendered.
			if (_mapResourceManager.isDefaultMapType())
			{
				map = med.getDefaultMap();
			}
			else
			{
				map = med.getCustomMap();				
			}
		_bean = new JPanel();
		_bean.setLayout(new BorderLayout());
		_bean.add(map,BorderLayout.CENTER);
					
			// Map selection events go to the selection model, which was given this controller
			// above.
			map.addMapSelectionListener(_selectionModel);
		
			 _model.setMapRenderMediator(med);
		
		// The model is registered with the mediator before the page is added on the event thread.
		_mapPageMediator.registerMapPageModel(_model);
		
		synchronized (_stateLock) {
			// Adding the page is deferred to the Swing event thread. While it runs, the thread is
			// renamed after the node. The original name is always restored, and exceptions are
			// printed. Nothing is added if the page was closed before the task runs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (_closing || _bean == null || _mapPageMediator == null) {
						return;
					}
					String origName = Thread.currentThread().getName();
					try {
						Thread.currentThread().setName("MapPageControl AddMapPage (" + _mapPageIdentifier.getNodeName() + ")");
						_mapPageMediator.addMapPage(_bean,_mapPageIdentifier,_forceToFloat);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						Thread.currentThread().setName(origName);
					}
				}
			});

		}

		// Each model initialization refreshes the map resources and adds the page again, unless
		// closeMapPage has already begun.
		_modelInitListener = new ModelInitializationListener() {			
			public void initialized() {
				if(!_closing)
				{
					_mapResourceManager.updateResource();
					_mapPageMediator.addMapPage(_bean,_mapPageIdentifier,_forceToFloat);
				}
			}
		};
		_model.addModelInitializationListener(_modelInitListener);
	}

	/**
	 * Get Map Page Identifier
	 * @return Map Page Identifier
	 */
	public MapPageIdentifier getMapPageIdentifier() {
		return _mapPageIdentifier;
	}

	/**
	 * This method should be called to close the Map Page. It is called from
	 * MapPageMediator.
	 * 
	 */
	public void closeMapPage() {

		// this will close the actual mapPage;
		super.closeMapPage();

		// After close, the cache, the selected events, the model and the mediator are null.
		// getSelectedEvents and getMapPageModel then return null.
		if (null != actionCache) {
			actionCache.clear();
		}
		actionCache = null;

		if (null != _selectedEvents) {
			_selectedEvents.clear();
		}
		_selectedEvents = null;
	
		if (_bean != null) {
			_bean.removeAll();
		}

		_bean = null;

		if (_model != null) 
		{
			// This listener is removed before the model is closed, so that a late initialization
			// cannot re-add the page.
			if(_modelInitListener != null)
			{
				_model.removeModelInitializationListener(_modelInitListener);
			}
			_model.setSelectionModel(null);
			_model.close();
		}

		_model = null;
		_modelInitListener = null;
		
		if (_selectionModel != null)
		{
			_selectionModel.setController(null);
			_selectionModel.setModel(null);
			_selectionModel.close();
		}
		_selectionModel = null;
		// The mediator is cleared last because super.closeMapPage has already used it.
		_mapPageMediator = null;
		_mapResourceManager = null;		
	}

	public LinkedList getSelectedEvents() {
		return _selectedEvents;
	}
	
	/**
	 * Determine the Selected Map Object
	 * @return the Selected Map Object
	 */
	public String getSelectedMapObject() {
		return _mapObjectID;
	}

	public void setSelectedMapObject(String mapObjectID)
	{
		_mapObjectID = mapObjectID;
	}
	
	
	public boolean isSelected() {
		return _selected;
	}
	/**
	 * The hook reacts only when the event names this page and this panel. A selected map object id
	 * takes precedence over the node id, and an empty id counts as no selection.
	 */
	protected void selected(final MapPageSelectionEvent event) {
		MapPageIdentifier mapPageIdentifier = event.getMapPage();
		if (mapPageIdentifier != null && 
			mapPageIdentifier.equals(_mapPageIdentifier) && 
			event.compareMapPage(_bean)) {
				if(_mapObjectID != null && !_mapObjectID.equals(""))
				{
					_mapViewMediator.SELChangeNotificationFromMapPage(_mapObjectID);
				}
				else
				{
					//No Map Object has been selected, use the model node id
					String selectedNodeId = mapPageIdentifier.getId();
					if(selectedNodeId != null)
					{
						_mapViewMediator.SELChangeNotificationFromMapPage(selectedNodeId);
					}
			}
		}	
	}
	protected void deSelected(final MapPageSelectionEvent event) {
	}

	private void addPopupMenu() {
	}

	private void loadPopupMenu() {
	}

	public void hide() {
		// Removes the page from the mediator but keeps this controller and its panel, so show can
		// re-add them.
		_mapPageMediator.removeMapPage(_mapPageIdentifier);

	}

	public void show() {
		// Re-adds the same panel using the overload without forceToFloat.
		_mapPageMediator.addMapPage(_bean,_mapPageIdentifier);
	}

	/**
	 * Reports every message under the component name "MapPageView".
	 */
	private static class MapPageDebugger implements BeanDebugger {
		public void debugIt(String message, int severity) {
			_debug.debugIt(message, "MapPageView", severity);
		}

		public void debugItException(String message, Exception e, int severity) {
			_debug.debugItException(message, e, "MapPageView", severity);
		}
	}


	public MapPageModel getMapPageModel() {
		return _model;
		
	}
	public void setBusyState(boolean busy) {
		_inBusyState = busy;
		
	}

}

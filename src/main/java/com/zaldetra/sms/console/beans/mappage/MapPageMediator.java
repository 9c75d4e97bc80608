package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.beans.mappage.control.IMapPageControl;
import com.zaldetra.sms.console.beans.mappage.control.IMapPageControlCreator;
import com.zaldetra.sms.console.beans.mappage.control.MapPageControl;
import com.zaldetra.sms.console.beans.mappage.control.MapPageControlCreator;
import com.zaldetra.sms.console.beans.mappage.model.MapPageModel;
import com.zaldetra.sms.console.beans.mappage.view.IMapPagePanel;
import com.zaldetra.sms.console.beans.mappage.view.IMapPagePanelCreator;
import com.zaldetra.sms.console.beans.mappage.view.MapPagePanelCreator;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.Severity;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MapPageMediator extends AbstractMapPageMediator {
  
  // Sys-prop for limiting number of allowed open map pages.
  private static final String MAX_EVENTLIST_SYS_PROP = "max_eventlists";

  /**
   * Default cap on open map pages, replaced once at class load by the max_eventlists system
   * property when it parses as an int. A value of 0 or below makes createMapPage refuse every
   * page.
   */
  private static int MAX_MAPPAGES = 10;
  
  private int _curentMapPageNumber = 0;

  // locked map pages
  private LinkedList _lockedElis;
  
  private IMapPagePanel _mapPagePanel;
  private MapPageModel _mapPageModel; // registered model for this mediator

  protected IMapPageControlCreator _controlCreater;

  
  private static ResourceBundle _bundle;
  /**
   * Runs before the static block below and calls into SingletonFactory, so SingletonFactory.init
   * must have run before this class is first loaded.
   */
  private static StatusbarCoordinator _status = SingletonFactory.getStatusbarInstance();
  private String _nameOfViewShown;
  // opened map pages not related to current view name
  private HashMap  _hiddenMapPages = new HashMap();
  private HashMap  _hiddenLocked = new HashMap();

  static {
    _bundle = SingletonFactory.getI18NInstance().getResource("tab_menuitems");
    // Read only once per class load. A non-numeric value such as "ten" is ignored and the default
    // of 10 stays.
    String maxEL = System.getProperty(MAX_EVENTLIST_SYS_PROP);
    if (maxEL != null) {
      try {
        MAX_MAPPAGES = Integer.parseInt(maxEL);
      }
      catch (NumberFormatException nfe) {
        // Ignore and use default
      }
    }
  }
  
  
  // Caches of already fetched map icons and map backgrounds.
  private HashMap _normalImageIcon = new HashMap();
  private HashMap _backgroundImageIcon = new HashMap();
  
  private LinkedList _activeEventList = new LinkedList();
  
  public MapPageMediator(EconsoleMapPage econMapPage, IMapViewMediator mapViewMediator) {
    super(econMapPage, mapViewMediator);
    
    // init locked map pages list.
    _lockedElis = new LinkedList();
    
    _controlCreater = new MapPageControlCreator(this);
    IMapPagePanelCreator pnlCrtr = new MapPagePanelCreator();
    // The panel is created with index 0 and with this mediator, then placed in the centre of the
    // bean.
    _mapPagePanel = pnlCrtr.createPanel(0, this, _mapViewMediator);
    
    // fill UI -> put MapPagePanel into this bean
    econMapPage.add((JPanel)_mapPagePanel, BorderLayout.CENTER);
  }

  public IMapViewMediator getMapViewMediator() {
    return _mapViewMediator;
  }

  /**
   * Image caches are kept, so icons fetched through the previous mediator are still returned.
   */
  public void setMapViewMediator(IMapViewMediator mapViewMediator) {
    _mapViewMediator = mapViewMediator;
  }
  
  /**
   * Register model. This is only supported if only ONE model has to be controlled.
   * @param mapPageModel registered model
   */
  public void registerMapPageModel (MapPageModel mapPageModel) {
  	_mapPageModel = mapPageModel;
  }
  
  public void mapObjectSelection(String nodeid) {
    // forward selection to MapViewMediator
    _mapViewMediator.SELChangeNotificationFromMapPage(nodeid);
  }

  public void mapObjectDrillDown(String nodeid) {
    // forward drilldown to MapViewMediator
    _mapViewMediator.drillDownNotificationFromMapPage(nodeid);
  }

  public ImageIcon getMapImage(String subPath, String fileName) {
      
      // subPath containing "Icon" -> map icons, otherwise backgrounds
     if(subPath.indexOf("Icon")!=-1)
      {
          // The cache is keyed by sub path and file name. A null result is not stored, so a failed
          // fetch is tried again on the next request.
          String iconKey = subPath + "/" + fileName;
          if(_normalImageIcon.containsKey(iconKey))
          {
              return (ImageIcon)_normalImageIcon.get(iconKey);
          }
          else
          {
              ImageIcon icon= _mapViewMediator.getMapImage(subPath, fileName);
              if(icon != null) {
                  _normalImageIcon.put(iconKey, icon);
              }
              return icon;
          }
      }
      else
      {
         if(_backgroundImageIcon.containsKey(fileName))
          {
              return (ImageIcon)_backgroundImageIcon.get(fileName);
          }
        else
          {
             ImageIcon icon= _mapViewMediator.getMapImage(subPath, fileName);
             _backgroundImageIcon.put(fileName, icon);
             return icon;
          }
      }
  }

  public void nodePriorityChanged(String nodeIdChanged) {
	  // If there is a model registered to this mediator, check it
    try{
	    if (_mapPageModel != null) {
	    	// Only the registered model is checked here. The locked pages follow in the loop
	    	// below.
	    	if (_mapPageModel.getMapPageIdentifier().isDataChangeRelatedToThisPage(nodeIdChanged)) {
	        _mapPageModel.mapDocumentChanged();
	      }
	    }
	    
        // call mapDocumentChanged for the locked map pages related to the change
        Iterator i = _lockedElis.iterator();
        while(i.hasNext()) {
          MapPageIdentifier eli = (MapPageIdentifier)i.next();
          if(eli.isDataChangeRelatedToThisPage(nodeIdChanged)) {
            try {
              MapPageControl control = getMapPageControl(eli);
              control.getMapPageModel().mapDocumentChanged();
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
  
  public void nodeSeverityChanged(String nodeIdChanged) {
	  // If there is a model registered to this mediator, check it.
    try{
    	if (_mapPageModel != null) {
      	if (_mapPageModel.getMapPageIdentifier().isDataChangeRelatedToThisPage(nodeIdChanged)) {
      		_mapPageModel.mapDocumentChanged();
      		if(null != _mapPageModel && null != _mapPageModel.getMapPageIdentifier() && null != _mapPageModel.getMapPageIdentifier().getMapTreeNode() &&
                  null != _mapPageModel.getMapPageIdentifier().getMapTreeNode().getSeverity() )
              {
              	// Pushes the node's current severity to the panel so its map page icon matches the
              	// refreshed model.
              	setMapPageMaxSeverity(_mapPageModel.getMapPageIdentifier(), _mapPageModel.getMapPageIdentifier().getMapTreeNode().getSeverity());
              	
              }
      	}
      }
      
      // call mapDocumentChanged for the locked map pages related to the change
      Iterator i = _lockedElis.iterator();
      while(i.hasNext()) {
        MapPageIdentifier eli = (MapPageIdentifier)i.next();
        if(eli.isDataChangeRelatedToThisPage(nodeIdChanged)) {
          try {
            MapPageControl control = getMapPageControl(eli);
            control.getMapPageModel().mapDocumentChanged();
            setMapPageMaxSeverity(eli, eli.getMapTreeNode().getSeverity());
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }

  public void nodeCounterChanged(String nodeIdChanged) {
	  // If there is a model registered to this mediator, check it.
    try{
    	if (_mapPageModel != null && _mapPageModel.getMapPageIdentifier() != null) {
      	if (_mapPageModel.getMapPageIdentifier().isDataChangeRelatedToThisPage(nodeIdChanged)) {
      		_mapPageModel.mapDocumentChanged();
      	}
      }
      
      // call mapDocumentChanged for the locked map pages related to the change
      Iterator i = _lockedElis.iterator();
      while(i.hasNext()) {
        MapPageIdentifier eli = (MapPageIdentifier)i.next();
        if(eli.isDataChangeRelatedToThisPage(nodeIdChanged)) {
          try {
            MapPageControl control = getMapPageControl(eli);
            control.getMapPageModel().mapDocumentChanged();
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
 
  /*
   * New data was set to the node; refresh the related map pages.
   */
  public void nodeDataChanged(String nodeIdChanged) {
    try{
      if(_mapPageModel != null) {
        if(_mapPageModel.getMapPageIdentifier().isDataChangeRelatedToThisPage(nodeIdChanged)) {
          _mapPageModel.mapDocumentChanged();
        }
      }
      
      Iterator i = _lockedElis.iterator();
      while(i.hasNext()) {
        MapPageIdentifier eli = (MapPageIdentifier)i.next();
        if(eli.isDataChangeRelatedToThisPage(nodeIdChanged)){
          try {
            MapPageControl control = getMapPageControl(eli);
            control.getMapPageModel().mapDocumentChanged();
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }  
  }
  
  /**
   * set max severity on map page identifiers for icon selections
   * @param eli
   * @param sev
   */
  public void setMapPageMaxSeverity(MapPageIdentifier eli, Severity sev) {
    this._mapPagePanel.setMapPageMaxSeverity(eli, sev);
  }
  
  public void activateMapPage(MapPageIdentifier eli) {
  }

  public void deactivateMapPage(MapPageIdentifier eli) {
 }
 
  public MapPageIdentifier getActiveMapPage() {
    return  null;
  }

  public ToolbarCoordinator getToolbarCoordinator() {
    return this._econMapPage.getToolBarCoordinator();
  }

  /**
   * Duplicates are allowed. unlockMapPage removes only one occurrence, so a page locked twice
   * needs two unlocks.
   */
  public void lockMapPage(MapPageIdentifier eli) {
    // locks the given map page from beeing closed
    _lockedElis.add(eli);
  }
  
  public void unlockMapPage(MapPageIdentifier eli) {
    // unlocks the given map page from beeing closed
    _lockedElis.remove(eli);
  }
  
  /**
   * Returns the live list, not a copy. showMapPages replaces this list, so a reference held across
   * a view switch still points to the old view's list.
   */
  public LinkedList getLockedMapPages() {
    // returns list of locked map pages 
    return _lockedElis;
  }
  
  @Override
  public void addMapPageSelectionListener(IMapPageSelectionListener listener) {
    this._mapPagePanel.addMapPageSelectionListener(listener);
  }

  @Override
  public void removeMapPageSelectionListener(IMapPageSelectionListener listener) {
    this._mapPagePanel.removeMapPageSelectionListener(listener);
  }

  public LinkedList getDockedOpenMapPages() {
    return _mapPagePanel.getDockedMapPages();
  }
  
  public LinkedList getOpenMapPages() {
    return _mapPagePanel.getOpenMapPages();
  }
  
  /**
   * get's both shown and hidden map pages.
   */
  public LinkedList getMapPages() {
    // use map pages from panel and hidden maps inclusively
    LinkedList evntLists = new LinkedList(_mapPagePanel.getOpenMapPages());
    
    Iterator it = _hiddenMapPages.keySet().iterator();
    while(it.hasNext()) {
      HashMap map = (HashMap)_hiddenMapPages.get(it.next());
      evntLists.addAll(map.keySet());
    }
    return evntLists;
  }

  public void selectMapPage(MapPageIdentifier eli) {
    _mapPagePanel.selectMapPage(eli);
  }
  
  public void addMapPage(JPanel MapPage, MapPageIdentifier mapPageIdentifier) {
    // default behavour is to just add map page
    addMapPage(MapPage, mapPageIdentifier, false);
  }
  
  public void addMapPage(JPanel MapPage, MapPageIdentifier mapPageIdentifier, boolean forceToFloat) {
    _mapPagePanel.addMapPage(MapPage, mapPageIdentifier, forceToFloat);
  }
  
  public void removeMapPage(MapPageIdentifier mapPageIdentifier) {
    _mapPagePanel.removeMapPage(mapPageIdentifier);
  }

  public int getMaxMapPages() {
    return MAX_MAPPAGES;
  }

  // creates a new map page for the given map page identifier
  public void createMapPage(MapPageIdentifier eli) {
    // open map page
    this.createMapPage(eli, false);
  }
  
  public void createMapPage(MapPageIdentifier eli, boolean forceToFloat) {
       
      // check max allowed number of open map pages
      if(_curentMapPageNumber >= MAX_MAPPAGES) {
          _status.showStatus(MsgUtil.formatMessage("BMC-BIX010079I", new Object[]{new Integer(MAX_MAPPAGES)}));
          _debug.debugIt("Max number of open map pages exceeded. Max=" + MAX_MAPPAGES, "MapPages", 1);
          return;
      }

      try {
      // get a map page controller from current controler creator
    	  IMapPageControl controller = _controlCreater.createController(eli, null);
    	
    	  // remember the map page controller
    	  _controllers.put(eli, controller);
          
          // inc map page count
          _curentMapPageNumber ++ ;
          _debug.debugIt("current MapPage number=" + _curentMapPageNumber, "MapPages", 1);
        }
        catch(Exception e) {
          _status.showStatus(MsgUtil.formatMessage("BMC-BIX010080I"));
          _debug.debugItException("open map page aborted" , e , "MapPages", 3);
        }
  }
  
  public void closeMapPage(MapPageIdentifier mapPageIdentifier, String viewName) {
    if(viewName==null || viewName.equals("")) return;
    
    Map controllers=null;
    LinkedList locked = null; 
    // The shown view uses the live controller map and locked list and lowers the open page count.
    // Other views use the maps saved by showMapPages.
    if(viewName.equals(_nameOfViewShown)) {
    	  controllers= _controllers;
          locked = _lockedElis;
          
          // dec map page count
          if(_controllers.containsKey(mapPageIdentifier)) {
            _curentMapPageNumber -- ;
          }
          _debug.debugIt("current MapPage number=" + _curentMapPageNumber, "MapPages", 1);
    }else{
    	controllers = (Map)_hiddenMapPages.get(viewName);
         locked = (LinkedList) _hiddenLocked.get(viewName);
    }
     
    //close and remove the controller from map controller array
    locked.remove(mapPageIdentifier);
    
    IMapPageControl controller = null;
    controller = (IMapPageControl)controllers.get(mapPageIdentifier) ;
    if(controller != null) {
      // close the controller and do some clean up
      controller.closeMapPage();
      controllers.remove(mapPageIdentifier);
      mapPageIdentifier.clear();
      mapPageIdentifier = null;
      controller = null;
    }
    _debug.debugIt("Closed map page " + ((mapPageIdentifier!=null)?mapPageIdentifier.toString():"null"), "MapPages", 1);
  }
  
  
  public void closeMapPage(MapPageIdentifier mapPageIdentifier) {
    closeMapPage(mapPageIdentifier, this._nameOfViewShown);
    // Closes the page in the shown view first, then in every hidden view.
    Iterator it= this._hiddenMapPages.keySet().iterator();
    String key ;
    while(it.hasNext()) {
    	key = (String)it.next();
    	closeMapPage(mapPageIdentifier, key);
    }
    
  }
  
  /** Closes map open for current view */
  public void closeOpenMapPage(MapPageIdentifier mapPageIdentifier) {
  	closeMapPage(mapPageIdentifier, this._nameOfViewShown);
  	
  }
  
  /** Closes map pages open for current view */  
  public void closeOpenMapPages() {
  	Iterator i = null;
  	MapPageIdentifier eli = null;
  	
  	_controllers.keySet();
  	synchronized (_controllers){
  		
  		// Iterates over a clone because closeMapPage removes entries from _controllers.
  		i = ((Map)_controllers.clone()).keySet().iterator();
  		
	  	while(i.hasNext()) {
	      eli = (MapPageIdentifier)i.next();
	      // close not locked map pages ONLY
	      if(!(_lockedElis.contains(eli))) {
	        closeMapPage(eli, this._nameOfViewShown);
	      }
	      else {
	        _debug.debugIt("Failed closing locked map page: " + eli, "MapPages", 1);
	      }
	    }
  	}  	
  }
  
    /** Remove the map page if it's mapped node is deleted.  */
    public void removeMapPageUponDeletedNode() {
        Iterator i = null;
        MapPageIdentifier eli = null;

        _controllers.keySet();
        synchronized (_controllers) {

            i = ((Map) _controllers.clone()).keySet().iterator();

            while (i.hasNext()) {
                eli = (MapPageIdentifier) i.next();

                if(null != eli)
                {
                    /*Try to find this node by checking it's id. If no node is found, it mean the node is deleted.*/
                    MapTreeNode mapTreeNode = eli.getMapTreeNode();
                    
                    MapTreeNode newNode = _mapViewMediator.findNodeByNodeId(mapTreeNode.getId());
                    
                    /*Get node with same node id. Check if it's the same with node get by node key.*/
                    if((newNode == null) || (newNode.getNodeKey().longValue() != mapTreeNode.getNodeKey().longValue())) {
                        //Node deleted
                        /* Record this map page's status. */
                        boolean needToBeLocked = _lockedElis.contains(eli);

                        closeMapPage(eli, this._nameOfViewShown);

                        /*Create a new same map page has same node id. */
                        if(null != newNode && !needToBeLocked) {
                        MapPageIdentifier new_eli = new MapPageIdentifier(newNode);
                            createMapPage(new_eli);
                    }
                        
                    }
                }
            }
        }
    }
    
  /**
   * Returns the ids of each open page's node and its direct children. Each id appears once, in
   * first-seen order.
   */
  public ArrayList getActiveMapPages() {
      ArrayList nodeIdList = new ArrayList();
      Iterator i = null;
      MapPageIdentifier eli = null;
      
      _controllers.keySet();
      synchronized (_controllers){
          
          i = ((Map)_controllers.clone()).keySet().iterator();
          String nodeId = "";
          while(i.hasNext()) { 
              eli = (MapPageIdentifier)i.next();
              
              nodeId = eli.getId();
              if(!nodeIdList.contains(nodeId)) {
                  nodeIdList.add(nodeId);                  
              }

              // add the child nodes:
              MapTreeNode node = eli.getMapTreeNode();
              int count = node.getChildCount();
              for(int j =0; j < count; j++) {
                  MapTreeNode cnode = (MapTreeNode)node.getChildAt(j);
                  nodeId = cnode.getId();
                  if(!( nodeIdList.contains( nodeId )) ) {
                      nodeIdList.add( nodeId );                  
                  }
              }
          }
      }
      return nodeIdList;
  }

  public void showMapPages(String viewName) {
    _debug.debugIt("showMapPages, viewName=" + viewName, "MapPages", 1);    
    if(viewName==null)
    {
      return;
    }
    // Switching to the view already shown does nothing.
    if((viewName.equals(_nameOfViewShown)))
    {
      return;
    }
    HashMap evtHidden = new HashMap();
    
    Iterator i = _controllers.keySet().iterator();
    MapPageIdentifier e;
    MapPageControl control;
    
    // Hide current maps.
    while(i.hasNext())
    {
      e = (MapPageIdentifier)i.next();
      control = (MapPageControl)_controllers.get(e);
      control.hide();
      evtHidden.put(e, control);
    }
    
    // Remember current view
    _hiddenMapPages.put(_nameOfViewShown, evtHidden);
    
    // Remember current locked.
    LinkedList locked = new LinkedList(_lockedElis);
    _hiddenLocked.put(_nameOfViewShown, locked);
    
    // Now the necessery maps to be shwon
    this._nameOfViewShown = viewName;
    
    HashMap evtShown = (HashMap)_hiddenMapPages.get(viewName);
    
    _controllers.clear();
    // A view with no stored pages starts with no controllers. The lock list is emptied and the
    // count reset on this path.
    if(evtShown == null) {
      this._lockedElis = new LinkedList();
      _curentMapPageNumber = 0;
      return;
    }
    
    i = evtShown.keySet().iterator();
    
    // reset the controllermap
    while(i.hasNext()) {
      e = (MapPageIdentifier)i.next();
      control = (MapPageControl)evtShown.get(e);
      control.show();
      _controllers.put(e,control);     
    }
    
    LinkedList evtLocked =(LinkedList)_hiddenLocked.get(viewName);
    
    //  overwrite locked 
    if(evtLocked==null)
    {
      this._lockedElis = new LinkedList();
    }
    else
      this._lockedElis = new LinkedList(evtLocked);
    
    // Resynchronises the open page count with the restored pages, for example 3 restored pages
    // give 3.
    _curentMapPageNumber = _controllers.size();
    _debug.debugIt("current MapPage number=" + _curentMapPageNumber, "MapPages", 1);
    // Remove maps from _hiddenMapPages because they are now visible
    _hiddenMapPages.remove(viewName);
    _hiddenLocked.remove(viewName);
  }
  
  public MapPageControl getMapPageControl(MapPageIdentifier eli) {
    return (MapPageControl)_controllers.get(eli);
  }
  
  public void setBusyState(boolean busy) {
    _mapPagePanel.setBusyState(busy);
  }

}

/*
 * Connects a ConsoleMapTree to the map-page mediator and the synchronized event-list mediator. The
 * constructor registers an inner MCListener on the tree, so tree events reach its handlers, which
 * open, replace, refresh or remove map pages and open or close event lists for the collectors each
 * event carries. Calls from map pages travel the other way: drill-down and selection notifications
 * look a node up by id and either simulate a tree selection or fire a map-view event. Every
 * handler shows a wait cursor on the event's source component and restores the default cursor in
 * finally.
 */
package com.zaldetra.sms.console.components.treeview.maptree;

import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.MapTree;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.beans.maptree.MapViewEvent;
import com.zaldetra.sms.console.beans.maptree.MapViewListener;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.StateMachineListener;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * Class MapViewMediator  - to handle Map view (MapTree) and its map pages
 * 			
 */
public class MapViewMediator extends AbstractMapViewMediator {
	
	//--- private members ---- //
	private int	_lastSelectIndex	= -1;

    /**
     * Constructor - creates for the specific map tree object(view)
     *      our own mediator instance
     */
	public MapViewMediator(
			ITreeViewMediator  treeViewMediator, 
			ConsoleMapTree econMapTree,
			SynchronizedEventListMediator eventListMediator,
			IMapPageMediator mapPageMediator
		) {
		
		super(treeViewMediator, econMapTree, eventListMediator, mapPageMediator);
		
		// Registered after super, so the inherited fields are already set when MCListener reads
		// them.
		econMapTree.addMapViewListener( new MCListener());

	}
	public SynchronizedEventListMediator getEvenListMediator (){
		return _eventlistMediator;
	}
	
	public ConsoleMapTree getConsoleMapTree(){
		return _econMapTree;
	}

	public MapTreeNode getRootNodeForTheMap( MapTreeNode anyNodeInMap){
		return _econMapTree.getTree().getRootNodeForTheMap ( anyNodeInMap);
	}
	
	public MapTree getMapTree(){
		return _econMapTree.getTree();
	}
	
	public MapTreeNode findCurrentSelectedNode (){
		return _econMapTree.getTree().findCurrentSelectedNode();
	}
	
	public LinkedList findConnectedCollectorForMapPage(){
		return _econMapTree.getTree().findConnectedCollectorForCurrentSelectedNode();
	}
	
	public String getMapFile (String mapFolder, String mapFile){
		return _econMapTree.getMapFile(mapFolder, mapFile);
	}
	
	public ImageIcon getMapImage (String mapFolder, String mapFile){
		return _econMapTree.getMapImage(mapFolder, mapFile);
	}
	
	/**
	 * Null or blank ids, and ids with no matching node, do nothing; otherwise the tree is driven
	 * as if the user had selected the node.
	 */
	public void drillDownNotificationFromMapPage(String mapNodeId){
		if (mapNodeId != null && ! mapNodeId.trim().equals("")) {
			MapTreeNode newSelectedNode = getMapTree().findNodeById(mapNodeId);
			if (newSelectedNode != null) {
				getMapTree().simulateNodeSelectedAction(newSelectedNode);
			}
		}
	}
	
	/**
	 * Resolves the id to a node and passes that node's connected collectors to the list overload;
	 * null, blank or unknown ids do nothing.
	 */
	public void SELChangeNotificationFromMapPage(String mapNodeId){

		if (mapNodeId != null && ! mapNodeId.trim().equals("")) {
			MapTreeNode newSelectedNode = getMapTree().findNodeById(mapNodeId);
			if (newSelectedNode != null) {
				SELChangeNotificationFromMapPage(newSelectedNode.findConnectedCollector());
			}
		}

	}
	
	/**
	 * For a non-empty list, fires a MapViewEvent without a node on the console map tree and then
	 * empties the list, so the caller's list is cleared afterwards; a null or empty list fires
	 * nothing.
	 */
	public void SELChangeNotificationFromMapPage(LinkedList selectedCollectors){

		if (selectedCollectors != null && selectedCollectors.size() > 0) {
	        // Fire the event. Sync SEL according to the current selected node.
			_econMapTree.fireMapViewEvent(new MapViewEvent(getMapTree(), selectedCollectors, null), 1);
	        selectedCollectors.clear();
		}
	}
	
	public MapTreeNode findNodeByNodeKey( Long nodeKey){
		return getMapTree().findNodeByNodeKey(nodeKey);
	}
	
	
	public MapTreeNode findNodeByNodeId( String mapNodeId){
		return getMapTree().findNodeById(mapNodeId);
	}
	
	/**
	 * Map Tree listener that listen to events from MapTree fire by the 
	 * ConsoleMapTree.
	 */
	private class MCListener implements MapViewListener {
		
		// Open Map View 
		public void openMapView( MapViewEvent e){
			// The event source must be an AWT Component; the cast sits outside try, so a
			// ClassCastException reaches the caller and the cursor is left unchanged.
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				MapTreeNode  eventTreeNode = e.getMapTreeNode();
				// A null node skips the map page but still opens an event list for the event's
				// collectors.
				if (eventTreeNode != null) _mapPageMediator.createNewMapPage(eventTreeNode);
				
				// StateListener sets the source's cursor to wait on entry and back to default on
				// cancel or exit, so the cursor also follows the state machine.
				TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", new StateListener((Component)e.getSource()) );
				LinkedList l = e.getCollectors();		 	
				
				//set SAE for REL to OPEN the collected Events
				EvrTypeMgr.setRelatedEventsActionInfo( 2, l, _eventlistMediator);
				
				// When the filtered list is empty, the state just entered is cancelled. Otherwise
				// the list is copied into an ArrayList before it is handed over, so clearing
				// tempList below does not touch the new event list.
				LinkedList tempList = prepareCollectorSetForSEL( l);
				int size = tempList.size();
				if ( size == 0) {
					TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
				}else {
					_eventlistMediator.createNewSynchronizedEventList( new ArrayList(tempList), false, null);
				}
				
				tempList.clear();
				tempList = null;
				
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		
		public void closeOpenMapView( MapViewEvent e){
			_debugCoord.debugIt ("MapViewMediator::closeOpenMapView", 1);
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				MapTreeNode  eventTreeNode = e.getMapTreeNode();
				if (eventTreeNode != null) {
					// Unlike openMapView, pages that are already open are closed before the new
					// page is built; with a null node, the open pages stay.
					_mapPageMediator.closeOpenMapPages();
					_mapPageMediator.createNewMapPage(eventTreeNode);
				}
				
				TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", new StateListener((Component)e.getSource()) );

				LinkedList l = e.getCollectors();
				//set SAE for REL to OPEN the collected Events
				EvrTypeMgr.setRelatedEventsActionInfo( 2, l, _eventlistMediator);

				LinkedList tempList = prepareCollectorSetForSEL( l);
				int size = tempList.size();
				try {
					if ( size >= 0) { // only for debug
						_debugCoord.debugIt ("MapViewMediator::closeOpenMapView size of CollectorIdentifiers's list=" + Integer.toString( size),  1);
					}
				} catch (Exception exp ){
					_debugCoord.debugIt ("MapViewMediator::closeOpenMapView Exception in logging list's size=" + exp.getMessage(), 1);
				}
				
				// An empty result cancels the state, unsets the action arguments and closes all
				// event lists; otherwise the old lists close before the single new one opens.
				if ( size == 0) {
					TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
					_eventlistMediator.unsetActionArguments();
					_eventlistMediator.closeEventLists();
				} else {
					_eventlistMediator.closeEventLists();
					_eventlistMediator.createNewSynchronizedEventList( new ArrayList(tempList), false, null);
				}

			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally {
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * Builds the collector set for the event list. Elements that are not CollectorIdentifier
		 * are dropped, and each SELF collector is kept once. A non-SELF collector is kept only if
		 * no SELF collector in the input shares its cell (compared with equals), and non-SELF
		 * duplicates are not removed. Example: from A (SELF, cell 1), B (non-SELF, cell 1), C
		 * (non-SELF, cell 2) and A again, the first pass records cell 1, and the second keeps A,
		 * skips B and the second A, and keeps C, giving [A, C]. Null or empty input is returned as
		 * is.
		 */
		private LinkedList prepareCollectorSetForSEL( LinkedList  l){
			if ( l == null || l.isEmpty() ) {
				return l;
			} else {
				LinkedList tempList = new LinkedList();
				LinkedList selfList = new LinkedList();
				CollectorIdentifier colId = null;
				CellIdentifier	   cell = null;
				int size = l.size();
				//first find all of CellId of SELF collectors
				for (int i=0; i < size; i++){
					if ( l.get(i) instanceof  CollectorIdentifier) {
						colId = (CollectorIdentifier)l.get(i);
						if ( colId.isSelf() ) {
							cell = colId.getCell();
							if ( !selfList.contains( cell)) {
								selfList.addLast( cell);
							}
						}
					}
				}
				// second - insert into final collector list the SELF collectors
				// and the non-SELF collectors whose cell has no SELF collector
				for (int i=0; i < size; i++){
					if ( l.get(i) instanceof  CollectorIdentifier) {
						colId = (CollectorIdentifier)l.get(i);
						if ( colId.isSelf()){
							if ( ! tempList.contains( colId)) {
								tempList.addLast( colId);
							}
						} else {
							cell = colId.getCell();
							if ( ! selfList.contains( cell))  {
								tempList.addLast( colId);
							}
						}
					}
				}
				return tempList;
			}
		}
				
		/**
		 * A duplicate open is handled exactly like a first open, so a page is added without
		 * closing existing ones.
		 */
		public void dupOpenMapView( MapViewEvent e){
			openMapView( e);
		}
		
		/**
		 * Only the map pages close; event lists and the cursor are left as they are.
		 */
		public void closeMapView( MapViewEvent e){
			_mapPageMediator.closeOpenMapPages();
		}

		/* Redefine Map View
		 * Close the open Map Pages and create a new one for the event's node
		 */
		public void redefineMapView( MapViewEvent e){
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				MapTreeNode  eventTreeNode = e.getMapTreeNode();
				// No event list or state-machine work happens here, and a null node leaves the
				// open pages untouched.
				if (eventTreeNode != null) {
					_mapPageMediator.closeOpenMapPages();
					_mapPageMediator.createNewMapPage(eventTreeNode);
				}
				
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		
		public void nodeDataChanged( MapViewEvent e){
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MapTreeNode  nodeChanged = e.getMapTreeNode();
				// Only the node's id reaches the map-page mediator; a null node throws inside try,
				// so the exception is printed and the cursor still resets.
				_mapPageMediator.nodeDataChanged (nodeChanged.getId());
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}			
		}

		public void nodeSeverityChanged  (MapViewEvent e){
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MapTreeNode  nodeChanged = e.getMapTreeNode();
				// Same pattern as nodeDataChanged, forwarding the id to the severity handler.
				_mapPageMediator.nodeSeverityChanged (nodeChanged.getId());
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}						
		}
		
		public void nodePriorityChanged   (MapViewEvent e){
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MapTreeNode  nodeChanged = e.getMapTreeNode();
				_mapPageMediator.nodePriorityChanged (nodeChanged.getId());
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}			
			
		}
		public void nodeCounterChanged    (MapViewEvent e){
			Component comp = (Component)e.getSource();
			try{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MapTreeNode  nodeChanged = e.getMapTreeNode();
				_mapPageMediator.nodeCounterChanged (nodeChanged.getId());
			}catch (Exception ee){
				// log it
				ee.printStackTrace();
			}finally{
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			
		}

		/* Refresh Map View
		 * If the changed node is the currently selected one, rebuild its Map Page
		 */
		public void refreshMapPage( MapViewEvent e){
			Component comp = (Component)e.getSource();
			try {
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MapTreeNode nodeChanged = e.getMapTreeNode();
				MapTreeNode nodeSelected = findCurrentSelectedNode();
				// Returning here still runs finally, so the cursor is restored; a change to any
				// node other than the selected one is ignored.
				if (nodeChanged == null || nodeSelected == null)
					return;
				if (nodeChanged.getNodeKey() == nodeSelected.getNodeKey()) {
					_mapPageMediator.closeOpenMapPages();
					_mapPageMediator.createNewMapPage(nodeChanged);
				}
			} catch (Exception ee) {
				// log it
				ee.printStackTrace();
			} finally {
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/* delete current Map Page of a node that no longer exists
		 */
		public void deleteMapPageForNoExistNode( MapViewEvent e){
			Component comp = (Component)e.getSource();
			try {
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// 1. remove current Map Page, like closeOpenMapPages() does
				_mapPageMediator.removeMapPageUponDeletedNode();
				
				// 2.  without a next focus, clean main EL and SEL window
				MapTreeNode nextFocus = e.getMapTreeNode();
				// A non-null next focus leaves the event lists open and builds no page here; only
				// a null one also closes the remaining pages and all event lists.
				if ( nextFocus == null) {
					_mapPageMediator.closeOpenMapPages();
					_eventlistMediator.closeEventLists();
				} 
			} catch (Exception ee) {
				// log it
				ee.printStackTrace();
			} finally {
				comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * Ties one state-machine state to one component's cursor: wait while the state is entered, and
	 * default once it is cancelled or exited.
	 */
	private class StateListener implements StateMachineListener {
		private Component comp;
		
		private StateListener ( Component src ){
			comp = src;
		}
		public void	stateEntered( ) {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		public void stateCancelled( ) {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		public boolean stateExited( ){
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}
	}
}

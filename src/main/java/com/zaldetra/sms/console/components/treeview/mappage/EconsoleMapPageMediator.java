/*
 * Concrete map-page mediator that relays tree-view requests and node change notices to the shared
 * console map page. Every method except createNewMapPage forwards its arguments unchanged and
 * returns the map page's result. createNewMapPage first wraps the tree node in a new
 * MapPageIdentifier. The mediator keeps no state of its own, so call order and effects follow the
 * map page.
 */
package com.zaldetra.sms.console.components.treeview.mappage;

import com.zaldetra.sms.console.beans.mappage.EconsoleMapPage;
import com.zaldetra.sms.console.beans.mappage.IMapPageSelectionListener;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

import java.util.ArrayList;
import java.util.LinkedList;

public class EconsoleMapPageMediator extends AbstractMapPageMediator {

    public EconsoleMapPageMediator(ITreeViewMediator treeViewMediator, EconsoleMapPage econMapPage) {
        super(treeViewMediator, econMapPage);
    }

    @Override
	public void createNewMapPage(MapTreeNode mapTreeNode) {
        // Creates a new identifier on every call, so repeated calls for the same node each give
        // createMapPage a distinct identifier object.
        MapPageIdentifier eli = new MapPageIdentifier(mapTreeNode);
        _econMapPage.createMapPage(eli);
    }

    @Override
	public void createMapPage(MapPageIdentifier mapPageIdentifier) {
        _econMapPage.createMapPage(mapPageIdentifier);
    }

    @Override
	public void closeMapPage(MapPageIdentifier mapPageIdentifier, String viewName) {
        _econMapPage.closeMapPage(mapPageIdentifier, viewName);
    }

    @Override
	public void selectMapPage(MapPageIdentifier mapPageIdentifier) {
        _econMapPage.selectMapPage(mapPageIdentifier);
    }

    @Override
	public LinkedList getOpenMapPages() {
        return _econMapPage.getOpenMapPages();
    }

    @Override
	public LinkedList getMapPages() {
        return _econMapPage.getMapPages();
    }

    @Override
	public void closeOpenMapPages() {
        _econMapPage.closeOpenMapPages();
    }

    /**
     * Takes no argument; which pages are removed is left entirely to the map page.
     */
    @Override
	public void removeMapPageUponDeletedNode() {
        _econMapPage.removeMapPageUponDeletedNode();
    }

    /**
     * Unlike the other page lists this one is an ArrayList, returned as the map page supplies it.
     */
    @Override
	public ArrayList getActiveMapPages() {
        return _econMapPage.getActiveMapPages();
    }

    @Override
	public void addMapPageSelectionListener(IMapPageSelectionListener listener){
        _econMapPage.addMapPageSelectionListener(listener);
    }

    @Override
	public void removeMapPageSelectionListener(IMapPageSelectionListener listener){
        _econMapPage.removeMapPageSelectionListener(listener);
    }

    @Override
	public int getMaxMapPages(){
        return _econMapPage.getMaxMapPages();
    }

    @Override
	public void showMapPages(String viewName){
        _econMapPage.showMapPages(viewName);
    }

    /**
     * Each of the four change notices passes the changed node's id string to the matching map page
     * method. Nothing is filtered or batched, so every call reaches the map page exactly once.
     */
    @Override
	public void nodeSeverityChanged(String nodeIdChanged) {
    	_econMapPage.nodeSeverityChanged(nodeIdChanged);
    }

    @Override
	public void nodePriorityChanged(String nodeIdChanged) {
    	_econMapPage.nodePriorityChanged(nodeIdChanged);
    }

    @Override
	public void nodeCounterChanged(String nodeIdChanged) {
    	_econMapPage.nodeCounterChanged(nodeIdChanged);
    }

    @Override
	public void nodeDataChanged(String nodeIdChanged) {
    	_econMapPage.nodeDataChanged(nodeIdChanged);
    }

 }

package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The Map Event View Page.
 */
public class EconsoleMapPage extends AbstractEconsoleMapPage {
    private MapPageMediator _mapPageMediator;

    public EconsoleMapPage(IPluggableComponent plugComponent,
                           IPluggableComponentContainer componentContainer,
                           IMapViewMediator mapViewMediator) {
        /* should always call the super before continuing */
        super(plugComponent, componentContainer, mapViewMediator);
        // Set after super, which has already filled _mapViewMediator that the mediator below
        // receives.
        setLayout(new BorderLayout());

        // Built after super returns, so the base constructor cannot reach the mediator.
        _mapPageMediator = new MapPageMediator(this, _mapViewMediator);
    }

    public MapPageMediator getMapPageMediator() {
        return _mapPageMediator;
    }

    /**
     * Calls createMapPage on _mapPageMediator without forcing the page to float.
     * @param mapPageIdentifier the map page identifier
     */
    public void createMapPage(MapPageIdentifier mapPageIdentifier) {
        // Same as the two-argument form with forceToFloat false.
        createMapPage(mapPageIdentifier, false);
    }

    public void createMapPage(MapPageIdentifier mapPageIdentifier, boolean forceToFloat) {
        // mediator creates new
        this._mapPageMediator.createMapPage(mapPageIdentifier, forceToFloat);
        _debug.debugIt("Created new map page " + mapPageIdentifier, Constants.MAIN_MODULE, 1);
        // A newly created page always becomes the selected one.
        selectMapPage(mapPageIdentifier); // set to current too
    }

    /**
     * Closes map page (both docked and float)
     * @param mapPageIdentifier the map page identifier to close
     * @param viewName the view name passed to the mediator
     */
    public void closeMapPage(MapPageIdentifier mapPageIdentifier, String viewName) {
        _mapPageMediator.closeMapPage(mapPageIdentifier, viewName);
    }

    /**
     * Closes open map pages
     */
    public void closeOpenMapPages() {
        _mapPageMediator.closeOpenMapPages();
    }

    /**
     * If the user deletes a node that has a map page open, then close the map page.
     */
    public void removeMapPageUponDeletedNode() {
        this._mapPageMediator.removeMapPageUponDeletedNode();
    }

    /**
     * Returns the map pages that aren't locked and closed.
     * @return ArrayList containing MapPageIdentifier's
     */
    public ArrayList getActiveMapPages() {
        return this._mapPageMediator.getActiveMapPages();
    }

    /**
     * Returns the maximum number of map pages that can occur at one time
     * @return the max number of map pages
     */
    public int getMaxMapPages() {
        return this._mapPageMediator.getMaxMapPages();
    }

    /**
     * Selects the passed map page identifier.
     *
     * @param mapPageIdentifier the map page identifier that will be selected
     */
    public void selectMapPage(MapPageIdentifier mapPageIdentifier) {
        // set up internal data
        _mapPageMediator.selectMapPage(mapPageIdentifier);
        _debug.debugIt("Selected map page" + mapPageIdentifier, Constants.MAIN_MODULE, 1);
    }

    /**
     * Fetch docked open map pages.
     */
    public LinkedList getDockedOpenMapPages() {
        return this._mapPageMediator.getDockedOpenMapPages();
    }

    /**
     * Return the open map pages.
     *
     * @return LinkedList containing MapPageIdentifiers.
     */
    public LinkedList getOpenMapPages() {
        return this._mapPageMediator.getOpenMapPages();
    }

    /**
     * Returns the map pages known to the mediator.
     *
     * @return LinkedList containing MapPageIdentifiers
     */
    public LinkedList getMapPages() {
        return this._mapPageMediator.getMapPages();
    }

    @Override
    public void addMapPageSelectionListener(IMapPageSelectionListener listener) {
        // Listeners go to the mediator, not to the list kept by the base class.
        this._mapPageMediator.addMapPageSelectionListener(listener);
        _debug.debugIt("Added IMapPageSelectionListener " + listener, Constants.MAIN_MODULE, 1);
    }

    @Override
    public void removeMapPageSelectionListener(IMapPageSelectionListener listener) {
        this._mapPageMediator.removeMapPageSelectionListener(listener);
        _debug.debugIt("Removed IMapPageSelectionListener " + listener, Constants.MAIN_MODULE, 1);
    }

    /**
     * Locks the passed map page identifier.
     *
     * @param mapPageIdentifier the map page identifier that will be locked
     */
    public void lockMapPage(MapPageIdentifier mapPageIdentifier) {
        this._mapPageMediator.lockMapPage(mapPageIdentifier);
        _debug.debugIt("Locked map page " + mapPageIdentifier, Constants.MAIN_MODULE, 1);
    }

    /**
     * Unlocks the passed map page identifier.
     *
     * @param mapPageIdentifier the map page identifier that will be unlocked
     */
    public void unlockMapPage(MapPageIdentifier mapPageIdentifier) {
        this._mapPageMediator.unlockMapPage(mapPageIdentifier);
        _debug.debugIt("Unlocked map page " + mapPageIdentifier, Constants.MAIN_MODULE, 1);
    }

    /**
     * A convenience method to show the map page view components.
     *
     * @param viewName view name passed to the mediator.
     */
    public void showMapPages(String viewName) {
        _mapPageMediator.showMapPages(viewName);
    }

    /**
     * One of the map nodes has changed severity; notifies the mediator.
     *
     * @param nodeIdChanged Id of the map node.
     */
    public void nodeSeverityChanged(String nodeIdChanged) {
        // The node-change methods below only forward the node id; the mediator decides which pages
        // react.
        _mapPageMediator.nodeSeverityChanged(nodeIdChanged);
    }

    /**
     * One of the map nodes has changed priority; notifies the mediator.
     *
     * @param nodeIdChanged Id of the map node.
     */
    public void nodePriorityChanged(String nodeIdChanged) {
        _mapPageMediator.nodePriorityChanged(nodeIdChanged);
    }

    /**
     * One of the map nodes has changed counter; notifies the mediator.
     *
     * @param nodeIdChanged Id of the map node.
     */
    public void nodeCounterChanged(String nodeIdChanged) {
        _mapPageMediator.nodeCounterChanged(nodeIdChanged);
    }

    /**
     * One of the map nodes has changed data; notifies the mediator.
     *
     * @param nodeIdChanged Id of the map node.
     */
    public void nodeDataChanged(String nodeIdChanged) {
        _mapPageMediator.nodeDataChanged(nodeIdChanged);
    }
}

package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;

import java.util.HashMap;

/**
 * Implements common behavior for a MapPage mediator.
 * It is used when you extends MapPageMediator as you will automatically inherit behavior
 * exposed by a map page.
 */
abstract class AbstractMapPageMediator {
    protected EconsoleMapPage _econMapPage;
    protected IMapViewMediator _mapViewMediator;
    /**
     * Fetched once when the class is initialized, so it holds whatever SingletonFactory returns at
     * that moment.
     */
    protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();

    protected HashMap _controllers;

    public AbstractMapPageMediator(EconsoleMapPage econMapPage, IMapViewMediator mapViewMediator) {
        _econMapPage = econMapPage;
        _mapViewMediator = mapViewMediator;
        _controllers = new HashMap();
    }

    public void addMapPageSelectionListener(IMapPageSelectionListener listener) {
        // Registration is passed on to the page, so the page decides where listeners are stored.
        _econMapPage.addMapPageSelectionListener(listener);
    }

    public void removeMapPageSelectionListener(IMapPageSelectionListener listener) {
        _econMapPage.removeMapPageSelectionListener(listener);
    }
}

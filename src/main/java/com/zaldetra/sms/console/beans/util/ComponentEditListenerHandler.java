/*
 * Process-wide registry that passes component add and delete notices on to registered listeners.
 * getInstance creates the one shared handler on first use. Adding and removing keep a Vector with
 * no duplicates, and that Vector exists only while it holds listeners. Each fire method walks a
 * copy of that Vector. A separate boolean flag starts true and is set, read and cleared through
 * its own accessors; the fire methods never read it.
 */
package com.zaldetra.sms.console.beans.util;

import com.zaldetra.sms.console.components.services.SMO;

import java.util.Vector;

public class ComponentEditListenerHandler  {
    private static ComponentEditListenerHandler _singlton = null;
    private Vector<ComponentEditListener> _vCompEditListeners = null;
    private boolean eventSourceServiceTab = true;

    private ComponentEditListenerHandler() {

    }

    public static ComponentEditListenerHandler getInstance() {
        // Created on the first call; every later call returns the same handler.
        if (null == _singlton) {
            _singlton = new ComponentEditListenerHandler();
        }
        return _singlton;
    }

    public void addComponentEditListener(ComponentEditListener compEditListener) {
        if (null == compEditListener) {
            return;
        }
        if (null == _vCompEditListeners) {
            _vCompEditListeners = new Vector<ComponentEditListener>();
        }
        // Duplicates are ignored, so a listener gets one callback per event however often it is
        // added.
        if (_vCompEditListeners.contains(compEditListener)) {
            return;
        }
        _vCompEditListeners.add(compEditListener);
    }

    public void removeComponentEditListener(ComponentEditListener compEditListener) {
        if (null == compEditListener || null == _vCompEditListeners) {
            return;
        }
        _vCompEditListeners.remove(compEditListener);
        // Once the Vector is empty it is dropped back to null, which the fire methods treat as
        // having no listeners.
        if (_vCompEditListeners.size() <= 0) {
            _vCompEditListeners.clear();
            _vCompEditListeners = null;
        }
    }

    public void fireComponentAddedEvent(SMO smo) {
        // A null SMO is never passed to listeners.
        if (null == _vCompEditListeners || null == smo) {
            return;
        }
        // Looping over a copy lets a listener add or remove listeners inside its callback without
        // disturbing this loop; such changes apply from the next event on.
        Vector<ComponentEditListener> vListeners = new Vector<ComponentEditListener>(_vCompEditListeners);
        for ( int nListener = 0;nListener < vListeners.size(); nListener++) {
            ComponentEditListener listener = vListeners.get(nListener);
            if (null != listener) {
                listener.componentAdded(smo);
            }
        }
    }

    public void fireComponentDeletedEvent( SMO smo) {
        if (null == _vCompEditListeners || null == smo) {
            return;
        }
        Vector<ComponentEditListener> vListeners = new Vector<ComponentEditListener>(_vCompEditListeners);
        for ( int nListener = 0;nListener < vListeners.size(); nListener++) {
            ComponentEditListener listener = vListeners.get(nListener);
            if (null != listener) {
                listener.componentDeleted(smo);
            }
        }
    }

    public void setEventSourceServiceTab(boolean eventSourceServiceTab) {
        this.eventSourceServiceTab = eventSourceServiceTab;
    }

    public boolean isEventSourceServiceTab() {
        return eventSourceServiceTab;
    }
    /**
     * Sets the flag to false, not back to its starting value of true.
     */
    public void resetEventSource() {
        this.eventSourceServiceTab = false;
    }
}

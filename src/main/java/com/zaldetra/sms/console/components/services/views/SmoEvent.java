package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.components.services.SMO;

import java.util.EventObject;

/**
 * An event for a tree view component whose tree is SMO based.
 *
 *
 */
public class SmoEvent extends EventObject {
    /**
     * Both values are fixed at construction, and getSmo returns the same SMO reference that was
     * passed in.
     */
    private String _viewName;
    private SMO _smo;

    /**
     * Constructor that accepts the object that triggered the event.
     *
     * @param source The object that triggered the event
     * @param viewName The tree view that this event applies to
     * @param smo The root smo to which this event applies
     */
    public SmoEvent(Object source, String viewName, SMO smo) {
        super(source);
        _viewName = viewName;
        _smo = smo;
    }

    /**
     * Get the name of the tree view to which this event applies.
     *
     * @return The view name
     */
    public String viewRootSMO() {
        return _viewName;
    }

    public SMO getSmo() {
        return _smo;
    }
}

package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.components.services.SMO;

import java.util.EventObject;

/**
 * An event for some tree view component.
 *
 *
 */

public class ViewEvent extends EventObject {
    /**
     * The SMO that no longer exists; set once at construction and returned unchanged by getSMO.
     */
    private SMO _smo;

    /**
     * Constructor that accepts the object that triggered the event.
     *
     * @param source The object that triggered the event
     * @param smo The smo that no longer exists
     */
    public ViewEvent(Object source, SMO smo) {
        super(source);
        _smo = smo;
    }

    public SMO getSMO() {
        return _smo;
    }
}

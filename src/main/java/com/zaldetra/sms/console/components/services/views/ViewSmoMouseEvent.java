package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.components.services.SMO;

import java.awt.Point;
import java.util.EventObject;

/**
 * An event for when something happens with the mouse that triggers a click
 * on a tree view.
 *
 *
 */

public class ViewSmoMouseEvent extends EventObject {
    /**
     * All three values are fixed at construction. getPoint returns the same Point object that was
     * passed in, so changing it changes what every listener sees.
     */
    private SMO _smo;
    private Point _p;
    private int _modifiers;

    /**
     * Constructor which accepts the component for which this event applies
     * within a tree view.
     *
     * @param source the object that triggered the event
     * @param smo the smo for which the event occurs within a tree view
     */
    public ViewSmoMouseEvent(Object source, SMO smo, Point p, int modifiers) {
        super(source);
        _smo = smo;
        _p = p;
        _modifiers = modifiers;
    }

    public SMO getSMO() {
        return _smo;
    }

    public Point getPoint() {
        return _p;
    }

    public int getModifiers() {
        return _modifiers;
    }
}

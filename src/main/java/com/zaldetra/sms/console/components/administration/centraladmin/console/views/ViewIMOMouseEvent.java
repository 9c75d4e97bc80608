/*
 * Event holding a source, an IMO object, a mouse Point and an int of modifier flags, all fixed at
 * construction. The Point is stored by reference as passed, and each getter returns its field
 * unchanged.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;

import java.awt.Point;
import java.util.EventObject;

public class ViewIMOMouseEvent extends EventObject {

    private IMO _smo;
    private Point _p;
    private int _modifiers;
    
    public ViewIMOMouseEvent(Object source, IMO smo, Point p, int modifiers) {
	super(source);
	_smo = smo;
	_p = p;
	_modifiers = modifiers;
    }

    public IMO getSMO() {
	return _smo;
    }

    public Point getPoint() {
	return _p;
    }

    public int getModifiers() {
	return _modifiers;
    }
}

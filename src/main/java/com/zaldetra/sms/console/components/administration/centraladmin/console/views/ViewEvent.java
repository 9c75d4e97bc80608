/*
 * Event holding a source and one IMO object, both fixed at construction; getSMO returns that IMO.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;

import java.util.EventObject;

public class ViewEvent extends EventObject {

    private IMO _smo;

    
    public ViewEvent(Object source, IMO smo) {
	super(source);
	_smo = smo;
    }

    public IMO getSMO() {
	return _smo;
    }

}

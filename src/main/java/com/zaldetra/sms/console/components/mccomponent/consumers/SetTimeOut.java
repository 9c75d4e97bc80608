/*
 * Handles component-bus events typed "SetTimeout" in any letter case. It reads a CellIdentifier
 * and then an Integer timeout from the event's Vector, in that order, and passes both to the
 * inherited _cellMaster.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetTimeOut extends ConsumerListener  {
    
    public SetTimeOut() {
	super("SetTimeout", "SetTimeout");
    }

    @Override
    public void dataAvailable(IComponentBusEvent cbe) {
	if (cbe.getDataType().equalsIgnoreCase("SetTimeout")) {
	    Vector vt = (Vector) cbe.getData();
	    CellIdentifier iden = (CellIdentifier) vt.get(0);
	    int timeout = (Integer) vt.get(1);
	    
	    _cellMaster.setTimeout(iden, timeout);
	    
	}
    }
    
}

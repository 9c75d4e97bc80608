/*
 * Reacts to component-bus events whose data type equals "SetReconnectAttempts", ignoring case. It
 * unpacks a Vector holding a CellIdentifier and then an Integer, and forwards both to the
 * inherited _cellMaster.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetReconnectAttempts extends ConsumerListener  {
    
    public SetReconnectAttempts() {
	super("SetReconnectAttempts", "SetReconnectAttempts");
    }

    @Override
    public void dataAvailable(IComponentBusEvent cbe) {
	if (cbe.getDataType().equalsIgnoreCase("SetReconnectAttempts")) {
	    Vector vt = (Vector) cbe.getData();
	    CellIdentifier iden = (CellIdentifier) vt.get(0);
	    // A null second element fails here on unboxing.
	    int num = (Integer) vt.get(1);
	    _cellMaster.setReconnectAttempts(iden, num);
	    
	}
    }
    
}

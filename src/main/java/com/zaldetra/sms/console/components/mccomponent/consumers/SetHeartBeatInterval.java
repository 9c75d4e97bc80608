/*
 * Sets the heartbeat interval of one cell from a bus event, forwarding the event's cell identifier
 * and Integer interval to the cell master.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetHeartBeatInterval extends ConsumerListener {

	public SetHeartBeatInterval() {
		super("SetHeartbeatInterval", "SetHeartbeatInterval");
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("SetHeartbeatInterval")){
			Vector vt = (Vector) cbe.getData();
			CellIdentifier iden = (CellIdentifier) vt.get(0);
			// Element 1 must be an Integer; a null element makes the unboxing throw
			// NullPointerException.
			int interval = ((Integer) vt.get(1)).intValue();

			_cellMaster.setHeartbeatInterval(iden, interval);
		}
	}
}

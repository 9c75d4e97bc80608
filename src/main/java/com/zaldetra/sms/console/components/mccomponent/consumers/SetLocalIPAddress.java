/*
 * Sets the local IP address used for one cell from a bus event, forwarding the event's cell
 * identifier and address string to the cell master.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetLocalIPAddress extends ConsumerListener {

	public SetLocalIPAddress() {
		super("SetLocalAddress", "SetLocalAddress");
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("SetLocalAddress")){
			Vector vt = (Vector) cbe.getData();
			CellIdentifier iden = (CellIdentifier) vt.get(0);
			// The address string is passed on as given, with no parsing or checking here.
			String ip = (String) vt.get(1);

			_cellMaster.setLocalIPAddress(iden, ip);
		}
	}
}

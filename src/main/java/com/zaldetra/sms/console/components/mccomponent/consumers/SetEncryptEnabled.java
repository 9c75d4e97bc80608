/*
 * Turns encryption on or off for one cell when a matching bus event arrives, passing the event's
 * cell identifier and flag straight to the cell master.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetEncryptEnabled extends ConsumerListener {

	public SetEncryptEnabled() {
		super("SetEncryptEnabled", "SetEncryptEnabled");
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("SetEncryptEnabled")){
			// Element 0 must be a CellIdentifier and element 1 a Boolean, or the casts throw
			// ClassCastException.
			Vector vt = (Vector) cbe.getData();
			CellIdentifier iden = (CellIdentifier) vt.get(0);
			boolean flag = ((Boolean) vt.get(1)).booleanValue();

			_cellMaster.setEncryptEnabled(iden, flag);
		}
	}
}

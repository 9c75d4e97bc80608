/*
 * Sets the minimum port number for one cell from a bus event, forwarding the cell identifier and
 * Integer value to the cell master.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetMinPortNumber extends ConsumerListener {

	public SetMinPortNumber() {
		super("SetMinPort", "SetMinPort");
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("SetMinPort")){
			Vector vt = (Vector) cbe.getData();
			CellIdentifier iden = (CellIdentifier) vt.get(0);
			// No comparison with the maximum port happens here; the value reaches the cell master
			// unchanged.
			int num = ((Integer) vt.get(1)).intValue();

			_cellMaster.setMinPortNumber(iden, num);
		}
	}
}

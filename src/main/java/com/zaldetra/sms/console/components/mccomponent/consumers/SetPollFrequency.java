/*
 * Sets the polling frequency of one cell from a bus event, then publishes a
 * ChangedPollingFrequency event so other bus components learn the new value after the cell master
 * holds it.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

public class SetPollFrequency extends ConsumerListener {

	public SetPollFrequency() {
		super("SetPollingFrequency", "SetPollingFrequency");
	}

	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("SetPollingFrequency")){
			Vector vt = (Vector) cbe.getData();
			CellIdentifier iden = (CellIdentifier) vt.get(0);
			int num = ((Integer) vt.get(1)).intValue();

			// The cell master is updated first; the announcement that follows reuses the original
			// Integer from element 1 and passes the cell's identifier string as its first
			// argument.
			_cellMaster.setPollFrequency(iden, num);

			//Fire an event off to the Component bus announcing the changed polling frequency
			BusMediator.putOnBus(new CBDataAvailableEvent(iden.getIdentifier(), "ChangedPollingFrequency", vt.get(1)), "ChangedPollingFrequency");
		}
	}
}

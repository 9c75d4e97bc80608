/*
 * Answers a GetCurrentCellIdentifiers request locally with the Vector of selected cells from the
 * shared data site, fired directly on the component bus without any cell round trip.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.util.Vector;

public class GetCurrentCellIdentifiers implements ICBDataProducer {

	public GetCurrentCellIdentifiers() {}

	public void dataRequest(IComponentBusEvent evt) {
		String type = evt.getDataType();
		// This comparison is case-sensitive, unlike the equalsIgnoreCase checks in the cell-backed
		// producers.
		if (type.equals("GetCurrentCellIdentifiers")) {
			Vector data = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();
			// The event names this producer as its source and carries neither the requester's
			// source nor its request id.
			MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable( new CBDataAvailableEvent( this, "GetCurrentCellIdentifiers", data ), "GetCurrentCellIdentifiers");
		}
	}

}

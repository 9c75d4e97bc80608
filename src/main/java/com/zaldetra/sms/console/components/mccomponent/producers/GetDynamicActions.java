/*
 * Sends an event-actions query to a cell through _cellMaster.getEventActions. Bus requests, cell
 * events and replies all use the one name GetEventActions, which is passed as both superclass
 * arguments. The request Vector starts with the CellIdentifier and the rest are arguments.
 * NoCellException and CellConnectionException each become an error reply on the bus.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Vector;

public class GetDynamicActions extends CellResponseListener {

	public GetDynamicActions() {
		super( "GetEventActions", "GetEventActions" );
		// Registers under the same name used for bus requests.
		_cellMaster.addCellEventListener( this, "GetEventActions" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Requests are recognised by GetEventActions in any case.
		if (cbe.getDataType().equalsIgnoreCase("GetEventActions")) {
			Vector args = (Vector) cbe.getData();
			// Removing element 0 mutates the caller's Vector, and an empty one throws outside the
			// try.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getEventActions(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// Logs the remaining arguments after a send that did not throw.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_EVENT_ACTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// The failure reply carries the identifier, exception text and code 3 under the
				// caller's source and request id.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetEventActions", 
																data, cbe.getId() ), "GetEventActions");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetEventActions", 
																data, cbe.getId() ), "GetEventActions");
			}
		}
	}
}

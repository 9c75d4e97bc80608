/*
 * Sends a data-actions query to a cell through _cellMaster.getDataActions. The single name
 * GetDataActions serves as bus request type, cell event name and reply type. The request data is a
 * Vector holding the target CellIdentifier first and the arguments after it. Cells that are
 * missing or unreachable are answered at once with an error reply on the bus.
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

public class GetDynamicDataActions extends CellResponseListener {

	public GetDynamicDataActions() {
		super( "GetDataActions", "GetDataActions" );
		// Listens for cell events under the same name as the bus requests.
		_cellMaster.addCellEventListener( this, "GetDataActions" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Case-insensitive; other request types are ignored.
		if (cbe.getDataType().equalsIgnoreCase("GetDataActions")) {
			Vector args = (Vector) cbe.getData();
			// The identifier is removed from the caller's Vector, so args keeps just the
			// arguments. An empty Vector throws before the try.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getDataActions(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// Runs only after getDataActions returned normally.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_DATA_ACTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// The error reply echoes the source and request id with the exception text and
				// code 3.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataActions", 
																data, cbe.getId() ), "GetDataActions");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataActions", 
																data, cbe.getId() ), "GetDataActions");
			}
		}
	}
}

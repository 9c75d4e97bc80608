/*
 * Routes GetdSelections bus requests to a cell through _cellMaster.getDataSelections and registers
 * for the cell's GetDataSelection events. The bus-side name GetdSelections and the cell-side name
 * GetDataSelection differ, and both strings must stay as they are for requests and replies to be
 * matched. Failures to reach the cell are answered on the bus right away with the exception text.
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

public class GetDataSelections extends CellResponseListener {

	public GetDataSelections() {
		super( "GetdSelections", "GetDataSelection" );
		// The cell event name here must equal the second superclass argument, GetDataSelection.
		_cellMaster.addCellEventListener(this, "GetDataSelection");
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Only GetdSelections, in any case, is accepted.
		if (cbe.getDataType().equalsIgnoreCase("GetdSelections")) {
			Vector args = (Vector) cbe.getData();
			// The first Vector element is removed as the target identifier. The remaining elements
			// are the selection arguments.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getDataSelections(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// Logged only when getDataSelections returned normally.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_DATA_SELECTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// Replies under GetdSelections rather than the cell event name, echoing the
				// requester's source and id.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetdSelections",
																data, cbe.getId() ), "GetdSelections");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetdSelections",
																data, cbe.getId() ), "GetdSelections");
			}
		}
	}
}

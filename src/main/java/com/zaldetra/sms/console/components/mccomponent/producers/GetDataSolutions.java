/*
 * Forwards GetDataSolutions bus requests to a cell via _cellMaster.getDataSolutions and registers
 * for the cell's GetDataSolution events. The request data must be a Vector with the CellIdentifier
 * first and the query arguments after it. If the cell is missing or unreachable, an error reply
 * with the exception text is put on the bus under GetDataSolutions.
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

public class GetDataSolutions extends CellResponseListener {

	public GetDataSolutions() {
		super( "GetDataSolutions", "GetDataSolution" );
		// The event name is the singular GetDataSolution, the second superclass argument.
		_cellMaster.addCellEventListener( this, "GetDataSolution" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Matched without regard to case.
		if (cbe.getDataType().equalsIgnoreCase("GetDataSolutions")) {
			Vector args = (Vector) cbe.getData();
			// remove(0) alters the caller's Vector, leaving only the arguments in args. An empty
			// Vector throws before the try.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getDataSolutions(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// Only reached when the send did not throw.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_DATA_SOLUTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// The reply reuses the requester's source and id so the failure is matched to its
				// request.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataSolutions", 
																data, cbe.getId() ), "GetDataSolutions");
			}
			catch (CellConnectionException cce) {
				// Identical reply built from the connection exception's text.
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataSolutions", 
																data, cbe.getId() ), "GetDataSolutions");
			}
		}
	}
}

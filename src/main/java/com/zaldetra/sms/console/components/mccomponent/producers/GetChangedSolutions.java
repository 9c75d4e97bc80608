/*
 * Turns a component-bus request of type GetChangedSolutions into a request sent to a cell through
 * the inherited _cellMaster, and registers for the cell's ChangedSolution events. The request data
 * is a Vector: its first element is the target CellIdentifier, and the remaining elements are
 * passed on as request arguments. If no cell is found or the connection fails, an error reply goes
 * straight back on the bus under the same data type and request id.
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

public class GetChangedSolutions extends CellResponseListener {

	public GetChangedSolutions() {
		super( "GetChangedSolutions", "ChangedSolution" );
		// Listens for cell events named ChangedSolution, the same name given as the second
		// superclass argument.
		_cellMaster.addCellEventListener( this, "ChangedSolution" );
	}
	
	public void dataRequest(IComponentBusEvent cbe) {
		// The match ignores case, and any other data type is ignored.
		if (cbe.getDataType().equalsIgnoreCase("GetChangedSolutions")) {
			Vector args = (Vector) cbe.getData();
			// remove(0) takes the identifier out of the caller's Vector, so args keeps only the
			// arguments. An empty Vector throws here, outside the try.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getChangedSolutions(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// Logged at debug level 1, and only when the send call returns without throwing.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_CHANGED_SOLUTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// The failure reply keeps the cell identifier and carries the exception text as
				// its payload, with the same code 3 as the connection-failure branch.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetChangedSolutions", 
																data, cbe.getId() ), "GetChangedSolutions");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetChangedSolutions", 
																data, cbe.getId() ), "GetChangedSolutions");				
			}
		}
	}

}

/*
 * Sends a GetEnums query to a cell via _cellMaster.getEnums and registers for the cell's Enum
 * events. The request data is a Vector whose first element is the CellIdentifier and whose
 * remaining elements go to the cell as arguments. Failure to find or reach the cell results in an
 * immediate error reply under GetEnums with the original request id.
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

public class GetEnums extends CellResponseListener {

	public GetEnums() {
		super( "GetEnums", "Enum" );
		// Enum matches the second name given to the superclass constructor.
		_cellMaster.addCellEventListener( this, "Enum" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Accepts GetEnums in any case.
		if (cbe.getDataType().equalsIgnoreCase("GetEnums")) {
			Vector table = (Vector) cbe.getData();
			// remove(0) mutates the caller's Vector. An empty table or a non-identifier first
			// element throws before the try.
			CellIdentifier iden = (CellIdentifier) table.remove(0);
			try {
				_cellMaster.getEnums(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), table);
				// Logged only when the send did not throw, showing the arguments left after the
				// identifier was removed.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_ENUMS" + cbe.getId() + " to Cell " + iden + " sent: " + table, 1);
			}
			catch (NoCellException e) {
				// Both catch branches reply the same way: identifier, exception text and code 3.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetEnums",
																data, cbe.getId() ), "GetEnums");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetEnums",
																data, cbe.getId() ), "GetEnums");
			}
		}
	}
}

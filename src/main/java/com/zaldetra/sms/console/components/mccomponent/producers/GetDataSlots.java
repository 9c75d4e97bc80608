/*
 * Sends a GetDataSlots request to a cell and listens for its DataSlot events. The bus data is a
 * Vector whose first element names the cell and whose other elements are forwarded as arguments. A
 * missing cell or failed connection produces an immediate error reply on the bus.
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

public class GetDataSlots extends CellResponseListener {

	public GetDataSlots() {
		super( "GetDataSlots", "DataSlot" );
		// Registered name DataSlot matches the second superclass argument.
		_cellMaster.addCellEventListener( this, "DataSlot" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Case-insensitive check on the request's data type.
		if (cbe.getDataType().equalsIgnoreCase("GetDataSlots")) {
			Vector vt = (Vector) cbe.getData();
			// remove(0) takes the identifier out of vt, so the caller's Vector loses its first
			// element. An empty vt throws outside the try.
			CellIdentifier iden = (CellIdentifier)vt.remove(0);

			try {
				// vt at this point holds only the arguments that follow the identifier.
				_cellMaster.getDataSlots(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), vt);        
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_DATA_SLOTS" + cbe.getId() + " to Cell " + iden + " sent: " + vt, 1);
			}
			catch (NoCellException e) {
				// The failure reply holds the identifier, the exception text and code 3, tagged
				// with the original request id.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataSlots",
																data, cbe.getId() ), "GetDataSlots");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataSlots",
																data, cbe.getId() ), "GetDataSlots");
			}
		}
	}
}

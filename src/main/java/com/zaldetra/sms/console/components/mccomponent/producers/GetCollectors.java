/*
 * Sends a GetCollectors request for one cell through _cellMaster and registers for the cell's
 * Collector events. When the cell cannot be reached, it builds an error reply from the exception
 * text and puts it on the bus under GetCollectors with the original request id.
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

public class GetCollectors extends CellResponseListener {
	public GetCollectors() {
		super( "GetCollectors", "Collector" );
		// The event name Collector matches the second superclass argument.
		_cellMaster.addCellEventListener( this, "Collector" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// equalsIgnoreCase, so the data type's case does not matter.
		if (cbe.getDataType().equalsIgnoreCase("GetCollectors")) {
			// The data must be a bare CellIdentifier; there is no argument list for this request.
			CellIdentifier iden = (CellIdentifier) cbe.getData();
			try {
				_cellMaster.getCollectors(new CellDataRequester(cbe.getSource(), cbe.getId(), iden));
				// Logged only after a send that did not throw.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_COLLECTORS" + cbe.getId() + " to Cell " + iden + " sent." , 1);
			}
			catch (NoCellException e) {
				// Both failure branches build the same reply and differ only in which exception's
				// text is carried.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetCollectors",
																data, cbe.getId() ), "GetCollectors");
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetCollectors",
																data, cbe.getId() ), "GetCollectors");
			}
		}
	}
}

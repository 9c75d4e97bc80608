/*
 * Answers GetEncryptionEnabled bus requests synchronously. It asks _cellMaster whether encryption
 * is enabled for the given cell and puts the boolean straight back on the bus, so no request is
 * sent to a cell and the cell-response callbacks have nothing to do.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetEncryptionEnabled extends CellResponseListener {

	public GetEncryptionEnabled() {
		// The constructor registers no cell event listener, because the answer is built entirely
		// in dataRequest.
		super( "GetEncryptionEnabled", "GetEncryptionEnabled" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("GetEncryptionEnabled")) {
			// The data is a bare CellIdentifier, not a Vector.
			CellIdentifier iden = (CellIdentifier) cbe.getData();
			// A plain call with no checked exceptions handled here, unlike the cell-request
			// producers.
			boolean isEnabled = _cellMaster.isEncryptEnabled( iden );
			// Built with the two-argument constructor: identifier plus a Boolean payload, with no
			// code.
			CellResponseData data = new CellResponseData(iden, new Boolean( isEnabled ));            
			// The reply echoes the requester's source and id, so it is matched like an
			// asynchronous answer.
			BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetEncryptionEnabled", 
											data, cbe.getId() ), "GetEncryptionEnabled");
		}
	}

	public void processCellResponse(CellResponseEvent cellEvent) {
		// Answered locally in dataRequest, so no cell response is handled here.
	}

	public void processCellNakResponse(CellNakResponseEvent cellEvent) {
		// Answered locally in dataRequest, so no cell response is handled here.

	}
}

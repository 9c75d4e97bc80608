/*
 * Forwards a GetClasses bus request to the cell named by the request data and listens for the
 * cell's Class events. On NoCellException or CellConnectionException it answers at once with an
 * error reply, so the requester hears back either way.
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

public class GetClasses extends CellResponseListener {

	public GetClasses() {
		super( "GetClasses", "Class" );
		// Registers for cell events named Class, matching the second name passed to the superclass
		// constructor.
		_cellMaster.addCellEventListener( this, "Class" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// Case-insensitive match; other data types fall through untouched.
		if (cbe.getDataType().equalsIgnoreCase("GetClasses")) {
			// Here the request data is the CellIdentifier itself, not a Vector, and no further
			// arguments are sent. Any other object type throws ClassCastException before the try.
			CellIdentifier iden = (CellIdentifier) cbe.getData();
			try {
				_cellMaster.getClasses(new CellDataRequester(cbe.getSource(), cbe.getId(), iden));
				// Runs only if getClasses returned without an exception.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_CLASSES" + cbe.getId() + " to Cell " + iden + " sent." , 1);
			}
			catch (NoCellException e) {
				// The reply echoes the requester's source and request id so it can be matched to
				// the original request.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetClasses", 
																data, cbe.getId() ), "GetClasses");				
			}
			catch (CellConnectionException cce) {
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetClasses", 
																data, cbe.getId() ), "GetClasses");				
			}
		}
	}
}

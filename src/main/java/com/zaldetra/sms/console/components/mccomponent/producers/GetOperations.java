/*
 * Forwards GetOperations bus requests to a cell as asynchronous requests through _cellMaster,
 * tagged with a CellDataRequester carrying the bus source, the request id and the cell identifier.
 * This instance is registered under GetOperations, so the matching cell events reach it through
 * its inherited handling. The argument list is copied before the identifier is removed. When a
 * cell lookup or connection fails, an error reply with the same type and id is put on the bus at
 * once.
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

import java.util.Collection;
import java.util.Vector;

public class GetOperations extends CellResponseListener {

	public GetOperations() {
		// Both names equal the request type; the registration below uses the _cellMaster set up by
		// the superclass.
		super( "GetOperations", "GetOperations");
		this._cellMaster.addCellEventListener( this, "GetOperations");
	}
	
	@Override
	public void dataRequest( IComponentBusEvent cbe) {
		// Events with any other type, compared without regard to case, are ignored.
		if ( cbe.getDataType().equalsIgnoreCase( "GetOperations")) {
    	    // work on a copy so the caller's data keeps its cell identifier
    	    Vector table = new Vector((Collection) cbe.getData());
			// The data must be a Collection whose first element is the CellIdentifier. If the copy
			// is empty, remove(0) throws ArrayIndexOutOfBoundsException, and a different first
			// element fails the cast.
			CellIdentifier cellIdentifier = (CellIdentifier)table.remove(0);
			try {
			  this._cellMaster.getOperations( 
					new CellDataRequester( cbe.getSource(), 
											cbe.getId(), 
											cellIdentifier), 
											table);
			  // This is reached only after getOperations returns without an exception.
			  MCCompSingletonFactory.getDebugInstance().debugIt("Perform "
										+"GET_OPERATIONS" +cbe.getId() +" to Cell "
										+cellIdentifier +" sent: " +table,1);
				
			}  catch( NoCellException exception) {
				// The exception text and 3 form the reply, which goes to the requesting source
				// under its request id.
				CellResponseData data = new CellResponseData( cellIdentifier, exception.toString(), 3);
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetOperations", data, cbe.getId()), "GetOperations");
			}	catch( CellConnectionException exception) {
				CellResponseData data = new CellResponseData( cellIdentifier, exception.toString(), 3);
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetOperations",data, cbe.getId()), "GetOperations");
			}
		}
	}

}

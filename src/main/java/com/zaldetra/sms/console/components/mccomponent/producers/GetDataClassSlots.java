/*
 * Handles GetDataClassSlot bus requests by sending a data-class-slot query to a cell and
 * registering for that cell's DataClassSlot events. The request data is a Vector led by a
 * CellIdentifier; the rest of the Vector becomes the query arguments. Unreachable cells get an
 * immediate error reply on the bus instead.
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

public class GetDataClassSlots extends CellResponseListener {

	public GetDataClassSlots() {
		super( "GetDataClassSlot", "DataClassSlot" );
		// Listens for DataClassSlot, the second name handed to the superclass.
		_cellMaster.addCellEventListener( this, "DataClassSlot" );
	}

	public void dataRequest(IComponentBusEvent cbe) {
		// The bus type is the singular GetDataClassSlot, and senders must use that string in any
		// case.
		if (cbe.getDataType().equalsIgnoreCase("GetDataClassSlot")) {
			Vector args = (Vector) cbe.getData();
			// remove(0) changes the caller's Vector. Afterwards args holds only the arguments. An
			// empty Vector or a non-identifier first element throws before the try.
			CellIdentifier iden = (CellIdentifier) args.remove(0);
			try {
				_cellMaster.getDataClassSlots(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
				// The logged args are what remains after the identifier was removed.
				MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_DATA_CLASS_SLOTS" + cbe.getId() + " to Cell " + iden + " sent: " + args, 1);
			}
			catch (NoCellException e) {
				// The error reply carries the identifier, the exception text and code 3, and uses
				// the bus type GetDataClassSlot.
				CellResponseData data = new CellResponseData(iden, e.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataClassSlot", 
																data, cbe.getId() ), "GetDataClassSlot");
			}
			catch (CellConnectionException cce) {
				// Same reply as the NoCellException branch, built from the connection exception
				// instead.
				CellResponseData data = new CellResponseData(iden, cce.toString(), 3 );
				BusMediator.putOnBus( new CBDataAvailableEvent( cbe.getSource(), "GetDataClassSlot", 
																data, cbe.getId() ), "GetDataClassSlot");
			}
		}
	}
}

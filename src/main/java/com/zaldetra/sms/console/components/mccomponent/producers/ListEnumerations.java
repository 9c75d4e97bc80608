/*
 * Sends a ListEnumerations request for one cell to the cell master along with its argument list.
 * The bus data is a Vector led by the cell's identifier. When the cell is absent or unreachable,
 * dataRequest answers on the bus with a failure response instead.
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

public class ListEnumerations extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListEnumeration events.
	 */    
	public ListEnumerations() {
		// The registration with the cell master uses the singular ListEnumeration, while
		// dataRequest matches bus requests on the plural ListEnumerations. Both strings must stay
		// as they are for each side to keep matching.
		super("ListEnumerations","ListEnumeration");
		_cellMaster.addCellEventListener(this,"ListEnumeration");

	}	

	/**
	 * This will actually perform the ListEnumerations request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

		// Matching is case-insensitive. The plural name is required here, and the singular name is
		// ignored.
		if (cbe.getDataType().equalsIgnoreCase("ListEnumerations")) {
          Vector src = (Vector)cbe.getData();
          // This takes the identifier out of the caller's Vector, so src then holds only the
          // arguments. An empty Vector throws before the try.
          CellIdentifier iden = (CellIdentifier)src.remove(0);
		  try {
			  _cellMaster.listEnumerations(new CellDataRequester(cbe.getSource(),
                                          			cbe.getId(), iden), src);
			  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
													  "LIST_ENUMERATIONS" + cbe.getId() + 
													  " to Cell " + iden + " sent: " + src, 1);
		  }catch (NoCellException e) {
			  CellResponseData data = new CellResponseData(iden, e.toString(), 3);
			  // Failures are posted under the plural name with the request's source and id.
			  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "ListEnumerations", data, cbe.getId()),
			  "ListEnumerations");

		  }catch (CellConnectionException cce) {
			  CellResponseData data = new CellResponseData(iden,cce.toString(), 3);
			  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"ListEnumerations", data, cbe.getId()),
			  "ListEnumerations");
		  }
		}
	}
}

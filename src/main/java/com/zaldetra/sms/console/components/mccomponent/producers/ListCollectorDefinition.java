/*
 * Forwards a ListCollectorDefinition bus request for one cell to the cell master's
 * listCollectorDefinition call. The constructor registers the instance with the cell master under
 * the same name. If no cell is found or the connection breaks, dataRequest replies on the bus
 * itself, with the exception text as the response.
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

public class ListCollectorDefinition extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListCollectorDefinition events.
	 */    
	public ListCollectorDefinition() {
		super("ListCollectorDefinition","ListCollectorDefinition");
		_cellMaster.addCellEventListener(this,"ListCollectorDefinition");

	}	


	/**
	 * This will actually perform the ListCollectorDefinition request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        // The name is compared without regard to case, and other request types are ignored without
        // a reply.
        if (cbe.getDataType().equalsIgnoreCase("ListCollectorDefinition")) {
          // Only a CellIdentifier is accepted as data. A Vector or other object fails the cast
          // before the try, so no failure event follows.
          CellIdentifier iden = (CellIdentifier)cbe.getData();
          try {
        	  _cellMaster.listCollectorDefinition(new CellDataRequester(cbe.getSource(),
                                            cbe.getId(), iden));
        	  // The debug entry is written at level 1 and only after a successful send. The id
        	  // follows the tag directly, so id 12 reads LIST_COLLECTOR_DEFINITION12.
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
						                              "LIST_COLLECTOR_DEFINITION" + cbe.getId() + 
						                              " to Cell " + iden + " sent.", 1);
          }catch (NoCellException e) {
              // The exception's toString text becomes the body of the response for this cell.
              CellResponseData data = 
                  new CellResponseData(iden,
                                                               e.toString(), 3);
              // Posting under the same type name, source and id makes the failure look to
              // listeners like a reply to this request.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListCollectorDefinition", data, cbe.getId()), "ListCollectorDefinition");

          }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                               cce.toString(), 3);
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListCollectorDefinition", data, cbe.getId()), "ListCollectorDefinition");
          }
        }
	}
	
}

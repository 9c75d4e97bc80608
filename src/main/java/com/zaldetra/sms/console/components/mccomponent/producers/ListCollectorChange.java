/*
 * Turns a ListCollectorChange request from the component bus into a listCollectorChange call on
 * the cell master for one cell. The constructor registers the instance with the cell master under
 * that name, and dataRequest sends the request. If the cell is missing or the connection fails,
 * dataRequest posts a failure event back on the bus, so the requester still gets an answer.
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

public class ListCollectorChange extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListCollectorChange events.
	 */    
	public ListCollectorChange() {
		super("ListCollectorChange","ListCollectorChange");
		_cellMaster.addCellEventListener(this,"ListCollectorChange");

	}	


	/**
	 * This will actually perform the ListCollectorChange request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        // The type match ignores case, and an event of any other type sends nothing.
        if (cbe.getDataType().equalsIgnoreCase("ListCollectorChange")) {
      	  // The data must be a bare CellIdentifier. Any other object throws ClassCastException
      	  // here, outside the try, so no failure event is posted.
      	  CellIdentifier iden = (CellIdentifier)cbe.getData();
          try {
        	  _cellMaster.listCollectorChange(new CellDataRequester(cbe.getSource(),
                                            cbe.getId(), iden));
        	  // This line runs only if the request call returned without throwing. The tag and id
        	  // are joined with no space, so id 7 logs as LIST_COLLECTOR_CHANGE7.
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
                                            "LIST_COLLECTOR_CHANGE" + cbe.getId() + 
                                            " to Cell " + iden + " sent.", 1);
          }catch (NoCellException e) {
        	  CellResponseData data = 
                new CellResponseData(iden,
															   e.toString(), 3);
        	  // The event keeps the request's source and id so the requester can match this
        	  // failure to its own request.
        	  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
    					   "ListCollectorChange", data, cbe.getId()), "ListCollectorChange");

          }catch (CellConnectionException cce) {
        	  CellResponseData data =
                new CellResponseData(iden,
    															 cce.toString(), 3);
        	  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
    					   "ListCollectorChange", data, cbe.getId()), "ListCollectorChange");
          }
        }
	}
	
}

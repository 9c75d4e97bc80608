/*
 * Sends a ListSpecificEnumeration request to one cell through the cell master, together with
 * arguments taken from the bus data. The data is a Vector whose first element is the cell's
 * identifier. The constructor registers the instance with the cell master under the same name. If
 * the cell is missing or the connection fails, dataRequest posts a failure response on the bus in
 * reply.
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

public class ListSpecificEnumeration extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListSpecificEnumeration events.
	 */    
	public ListSpecificEnumeration() {
		super("ListSpecificEnumeration","ListSpecificEnumeration");
		_cellMaster.addCellEventListener(this,"ListSpecificEnumeration");

	}	


	/**
	 * This will actually perform the ListSpecificEnumeration request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ListSpecificEnumeration")) {
          // A non-Vector payload fails this cast before the try, and the requester then receives
          // no failure event.
          Vector src = (Vector)cbe.getData();
          // Taking element 0 shrinks the event's own Vector, so src then holds only the arguments.
          // For example, [cell, e] becomes [e]. An empty Vector throws
          // ArrayIndexOutOfBoundsException here.
          CellIdentifier iden = (CellIdentifier)src.remove(0);
	      try {
        	  _cellMaster.listSpecificEnumeration(new CellDataRequester(cbe.getSource(),
                                                  		cbe.getId(), iden), src);
        	  // The log is written at level 1 after a successful send, with the id appended
        	  // directly to the tag.
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
                                                       "LIST_SPECIFIC_ENUMERATION" + cbe.getId() + 
                                                       " to Cell " + iden + " sent: " + src, 1);
	      }catch (NoCellException e) {
              // Only these two exception types become bus replies, and any other exception from
              // the cell master call propagates to the caller.
              CellResponseData data = 
                  new CellResponseData(iden,
                                                               e.toString(), 3);
              // Same type name, source and id as the request, so listeners treat it as this
              // request's answer.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListSpecificEnumeration", data, cbe.getId()), "ListSpecificEnumeration");

	        }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                               cce.toString(), 3);
              // The connection failure is handled the same way as a missing cell; only the
              // exception text differs.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListSpecificEnumeration", data, cbe.getId()), "ListSpecificEnumeration");
	        }
        }
	}		
}

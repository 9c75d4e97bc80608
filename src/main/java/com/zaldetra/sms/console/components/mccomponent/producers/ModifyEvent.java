/*
 * Forwards a ModifyEvent bus request to the cell master for the cell named first in the request's
 * Vector, passing the remaining elements as the change. The constructor registers the instance
 * with the cell master under the same name. Cell lookup and connection failures are answered on
 * the bus with a failure response in place of a cell reply.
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

public class ModifyEvent extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ModifyEvent events.
	 */    
	public ModifyEvent() {
		super("ModifyEvent","ModifyEvent");
		_cellMaster.addCellEventListener(this,"ModifyEvent");

	}	

	/**
	 * This will actually perform the ModifyEvent request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ModifyEvent")) {
          // The data must be a Vector, or the cast throws before any failure handling.
          Vector vt = (Vector)cbe.getData();
          // The remove modifies the event's Vector in place, so [cell, m] leaves vt = [m]. An
          // empty Vector throws ArrayIndexOutOfBoundsException outside the try.
          CellIdentifier iden = (CellIdentifier)vt.remove(0);
	      try {
		      _cellMaster.modifyEvent(new CellDataRequester(cbe.getSource(),
                                	cbe.getId(),iden),vt);
          	  // This is logged only after a send that did not throw, and it shows the arguments
          	  // without the identifier.
          	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
						                              "MODIFY_EVENT" + cbe.getId() + 
						                              " to Cell " + iden + " sent: " + vt, 1);
	      }catch (NoCellException e) {
            CellResponseData data = 
                new CellResponseData(iden,
                                                            e.toString(), 3);
      	    // The failure is posted with the same source and id so the requester can pair it with
      	    // this request.
      	    BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ModifyEvent", data , cbe.getId()), "ModifyEvent");

	        }catch (CellConnectionException cce) {
            CellResponseData data =
                new CellResponseData(iden,
                                                            cce.toString(), 3);
      	    BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ModifyEvent", data , cbe.getId()), "ModifyEvent");
	        }
        }
	}		
}

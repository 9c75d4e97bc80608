/*
 * Hands a PerformAction request from the component bus to the cell master for one cell, along with
 * the action's arguments. Unlike its sibling requests, it writes no debug line on success. If the
 * cell is missing or the connection fails, a failure response is put back on the bus with the
 * request's source and id.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Vector;

public class PerformAction extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for PerformAction events.
	 */    
	public PerformAction() {
		super("PerformAction","PerformAction");
		_cellMaster.addCellEventListener(this,"PerformAction");

	}	


	/**
	 * This will actually perform the PerformAction request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("PerformAction")) {
          // The data is a Vector whose first element is the target cell's identifier, with the
          // arguments following it.
          Vector table = (Vector)cbe.getData();
          // remove(0) takes the identifier out of the caller's Vector, so [cell, a] sends table =
          // [a]. An empty Vector throws here, before the try.
          CellIdentifier iden = (CellIdentifier)table.remove(0);
	      try {
        	  // Success is silent, because nothing is logged or posted after this call.
        	  _cellMaster.performAction(new CellDataRequester(cbe.getSource(), 
                                        cbe.getId(), iden), table);
	      }catch (NoCellException e) {
              CellResponseData data = 
                  new CellResponseData(iden,
                                                              e.toString(), 3);
        	  // The request's own type name, source and id are used so the requester receives the
        	  // failure as its reply.
        	  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
                		  "PerformAction", data , cbe.getId()), "PerformAction");

	        }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                              cce.toString(), 3);
        	  BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
                		  "PerformAction", data , cbe.getId()), "PerformAction");
	        }
        }
	}				
}

/*
 * Forwards a ListRoleNames request for one cell to the cell master. It accepts either a Vector led
 * by the cell identifier, with the rest passed as arguments, or a bare identifier with no
 * arguments. The constructor registers the instance with the cell master, and dataRequest sends
 * the request. When no cell is found or the connection fails, a failure response goes back on the
 * bus with the request's source and id.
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

public class ListRoleNames extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListRoleName events.
	 */    
	public ListRoleNames() {
		// The cell master registration is the singular ListRoleName, while bus requests are
		// matched on the plural ListRoleNames.
		super("ListRoleNames","ListRoleName");
		_cellMaster.addCellEventListener(this,"ListRoleName");

	}	

	/**
	 * This will actually perform the ListRoleNames request. The data is either a
	 * Vector starting with the cell identifier or just the cell identifier.
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ListRoleNames")) {
          Object src = cbe.getData();
          // The variable starts at null because both catch blocks read it, and it is assigned only
          // inside the try.
          CellIdentifier iden = null;
	      try {
	    	// For a Vector, the identifier is removed from the caller's Vector in place, so [cell,
	    	// r] sends [r] as the argument list.
	    	if(src instanceof Vector) {
	    	   iden = (CellIdentifier)((Vector)src).remove(0);
	    	   _cellMaster.listRoleNames(new CellDataRequester(cbe.getSource(),  
														cbe.getId(), iden), (Vector)src);
	    	}else if(src instanceof CellIdentifier) {
	    	   iden = (CellIdentifier)src;
	    	   // A bare identifier is sent with null in place of the argument list.
	    	   _cellMaster.listRoleNames(new CellDataRequester(cbe.getSource(), 
														cbe.getId(), iden), null);
	    	}
        	// If the data is neither a Vector nor a CellIdentifier, no request is sent, but this
        	// line still logs with a null identifier.
        	MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
											  "LIST_ROLE_NAMES" + cbe.getId() + 
											  " to Cell " + iden + " sent: " + src, 1);
	      }catch (NoCellException e) {
              CellResponseData data = 
                  new CellResponseData(iden,
                                                                  e.toString(), 3);
              // The failure response uses whichever identifier was read before the exception.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
			   		                "ListRoleNames", data, cbe.getId()), "ListRoleNames");

	        }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                                  cce.toString(), 3);
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
							 	        "ListRoleNames", data, cbe.getId()), "ListRoleNames");
	        }
        }
	}
	
}

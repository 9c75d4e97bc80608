/*
 * Passes a ListPerformResult request from the component bus to the cell master for one cell,
 * together with its remaining arguments. The constructor registers the instance with the cell
 * master under the same name. A missing cell or a failed connection is turned into a failure
 * response posted back on the bus, so the requester is answered either way.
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

public class ListPerformResult extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListPerformResult events.
	 */    
	public ListPerformResult() {
		super("ListPerformResult","ListPerformResult");
		_cellMaster.addCellEventListener(this,"ListPerformResult");

	}	

	/**
	 * This will actually perform the ListPerformResult request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ListPerformResult")) {
          // The data must be a Vector holding the cell identifier first and the arguments after
          // it.
          Vector src = (Vector)cbe.getData();
	      // The remove changes the event's Vector itself, which is why the arguments passed on and
	      // logged below no longer include the identifier. If the Vector is empty or its first
	      // element is not a CellIdentifier, an exception escapes before the try.
	      CellIdentifier iden = (CellIdentifier)src.remove(0);
 
	      try {
        	  _cellMaster.listPerformResult(new CellDataRequester(cbe.getSource(),
                                                   cbe.getId(), iden), src);
        	  // This line is reached only when the send did not throw. The log shows the remaining
        	  // arguments, for example [x] after [cell, x].
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
						                              "LIST_PERFORM_RESULT" + cbe.getId() +
						                              " to Cell " + iden + " sent: " + src, 1);
	      }catch (NoCellException e) {
              CellResponseData data = 
                  new CellResponseData(iden,
                                                               e.toString(), 3);
              // Reusing the request's source and id ties this failure to the request that caused
              // it.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListPerformResult", data, cbe.getId()), "ListPerformResult");

	        }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                               cce.toString(), 3);
              // The connection failure follows the same path as a missing cell, differing only in
              // the exception text.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListPerformResult", data, cbe.getId()), "ListPerformResult");
	        }
        }
	}
	
}

/*
 * Sends a ListCollectorOID request to one cell through the cell master, passing along a list of
 * arguments. The bus data is a Vector whose first element names the cell, and the remaining
 * elements are handed on unchanged. The constructor registers the instance with the cell master,
 * and dataRequest does the sending. A missing cell or a failed connection is reported back on the
 * bus under the same name, source and id.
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

public class ListCollectorOID extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ListCollectorOID events.
	 */    
	public ListCollectorOID() {
		super("ListCollectorOID","ListCollectorOID");
		_cellMaster.addCellEventListener(this,"ListCollectorOID");

	}	


	/**
	 * This will actually perform the ListCollectorOID request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ListCollectorOID")) {
          // The event data is expected to be a Vector; any other object throws ClassCastException
          // before the try.
          Vector vt = (Vector)cbe.getData();
          // remove(0) alters the event's own Vector in place, so [cell, a, b] leaves iden = cell
          // and vt = [a, b]. An empty Vector throws ArrayIndexOutOfBoundsException here, and no
          // failure event is posted.
          CellIdentifier iden = (CellIdentifier)vt.remove(0);
          try {
        	  _cellMaster.listCollectorOID(new CellDataRequester(cbe.getSource(),
                                                  cbe.getId(), iden), vt);
        	  // vt is printed after the identifier was taken out, so the log lists only the
        	  // arguments.
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
						                              "LIST_COLLECTOR_OID" + cbe.getId() + 
						                              " to Cell " + iden + " sent: " + vt, 1);
          }catch (NoCellException e) {
              CellResponseData data = 
                  new CellResponseData(iden,
                                                               e.toString(), 3);
              // The failure response carries the cell identifier and the exception text.
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListCollectorOID", data, cbe.getId()), "ListCollectorOID");

          }catch (CellConnectionException cce) {
              CellResponseData data =
                  new CellResponseData(iden,
                                                               cce.toString(), 3);
              BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            		  "ListCollectorOID", data, cbe.getId()), "ListCollectorOID");
          }
        }
	}
	
}

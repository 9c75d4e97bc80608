/*
 * Sends a ModifyDataItems request to one cell through the cell master, passing the data items that
 * follow the cell identifier in the bus data Vector. The constructor registers the instance with
 * the cell master, and dataRequest does the sending. A missing cell or a failed connection
 * produces a failure response on the bus instead.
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

public class ModifyDataItems extends CellResponseListener 
{

	/**
	 * Hooks up to the cell master to listen for ModifyDataItem events.
	 */    
	public ModifyDataItems() {
		// The cell master registration uses the singular ModifyDataItem, while bus requests are
		// matched on the plural ModifyDataItems.
		super("ModifyDataItems","ModifyDataItem");
		_cellMaster.addCellEventListener(this,"ModifyDataItem");

	}	

	/**
	 * This will actually perform the ModifyDataItems request
	 */	 	
	public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("ModifyDataItems")) {
          Vector vt = (Vector)cbe.getData();
          // This strips the identifier from the caller's Vector, so [cell, d1, d2] leaves vt =
          // [d1, d2]. An empty Vector or a first element that is not a CellIdentifier throws here,
          // before the try.
          CellIdentifier iden = (CellIdentifier)vt.remove(0);
	      try {
        	  // vt, now without the identifier, is handed over as the items to modify.
        	  _cellMaster.modifyDataItems(new CellDataRequester(cbe.getSource(),
                                                 cbe.getId(),iden), vt);
        	  // This line is reached only if modifyDataItems did not throw, and it logs the items
        	  // actually sent.
        	  MCCompSingletonFactory.getDebugInstance().debugIt("Request " +
						                              "MODIFY_DATA_ITEMS" + cbe.getId() + 
						                              " to Cell " + iden + " sent: " + vt, 1);
	      }catch (NoCellException e) {
	          CellResponseData data = 
                  new CellResponseData(iden,
                                                              e.toString(), 3);
	  	      // The failure goes back to the requester under the same source and id, with the
	  	      // exception text as its body.
	  	      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
              		  "ModifyDataItems", data , cbe.getId()), "ModifyDataItems");

	        }catch (CellConnectionException cce) {
	          CellResponseData data =
                  new CellResponseData(iden,
                                                              cce.toString(), 3);
	  	      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
              		  "ModifyDataItems", data , cbe.getId()), "ModifyDataItems");
	        }
        }
	}		
}

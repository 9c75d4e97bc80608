/*
 * Passes GetNotes requests from the component bus to the target cell as an asynchronous request. A
 * CellDataRequester keeps the bus source, the request id and the cell, so the later answer can be
 * matched to the request. This instance registers with _cellMaster under GetNotes. Missing-cell
 * and connection failures are reported immediately as an error CBDataAvailableEvent on the bus
 * with the same type and id.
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

public class GetNotes extends CellResponseListener {


  // -------------------- Constructors
  public GetNotes() {
    // The name on the next line equals this second name; _cellMaster is available because the
    // superclass constructor has already run.
    super("GetNotes","GetNotes");
    _cellMaster.addCellEventListener(this,"GetNotes");
  }



  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    // Case-insensitive match; other data types fall through untouched.
    if (cbe.getDataType().equalsIgnoreCase("GetNotes")) {
    	Vector table = (Vector) cbe.getData();
      // The Vector must start with the CellIdentifier. remove(0) takes it out of the event's own
      // Vector, so table then holds only the arguments for the cell, and an empty Vector throws
      // ArrayIndexOutOfBoundsException.
      CellIdentifier iden = (CellIdentifier) table.remove(0);
      try {
        _cellMaster.getNotes(
            new CellDataRequester(cbe.getSource(), cbe.getId(), iden), table);
        // This is logged only after getNotes returns normally.
        MCCompSingletonFactory.getDebugInstance().debugIt(
            "Perform GET_NOTES" + cbe.getId() + " to Cell " + iden + " sent: " +
            table,1);
      }
      catch (NoCellException e) {
        // Each failure branch wraps the exception text with 3 and sends it to the original source
        // under the original id.
        CellResponseData data =
            new CellResponseData(iden, e.toString(), 3);
        BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            "GetNotes", data, cbe.getId()), "GetNotes");
      }
      catch (CellConnectionException cce) {
        CellResponseData data =
            new CellResponseData(iden, cce.toString(), 3);
        BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            "GetNotes", data, cbe.getId()), "GetNotes");
      }
    }
  }




}

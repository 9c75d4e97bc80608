/*
 * Sends a GetInfo request from the component bus to a cell asynchronously, with a
 * CellDataRequester recording the bus source, the request id and the cell. This instance registers
 * with _cellMaster under GetInfo so that the matching cell events reach it through its inherited
 * handling. If the cell is missing or the connection fails, an error reply goes straight back on
 * the bus with the same type and id.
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

public class GetInfo extends CellResponseListener {


  // -------------------- Constructors
  public GetInfo() {
    // The registration name on the next line equals this second name; _cellMaster comes from the
    // superclass, which is already built.
    super("GetInfo","GetInfo");
    _cellMaster.addCellEventListener(this,"GetInfo");
  }



  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    // Only GetInfo is handled, compared without regard to case.
    if (cbe.getDataType().equalsIgnoreCase("GetInfo")) {
    	Vector args = (Vector) cbe.getData();
      // The first Vector element must be the CellIdentifier. Removing it alters the event's own
      // data, so the remaining items are sent as arguments, and an empty Vector throws
      // ArrayIndexOutOfBoundsException.
      CellIdentifier iden = (CellIdentifier) args.remove(0);
      try {
        _cellMaster.getInfo(
            new CellDataRequester(cbe.getSource(), cbe.getId(), iden), args);
        // This is reached only if getInfo returned without throwing.
        MCCompSingletonFactory.getDebugInstance().debugIt(
            "Request GET_INFO" + cbe.getId() + " to Cell " + iden + " sent: " +
            args,1);
      }
      catch (NoCellException e) {
        // The failure reply carries the exception text and 3, using the same source, type and id
        // as the request.
        CellResponseData data =
            new CellResponseData(iden, e.toString(), 3);
        BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            "GetInfo", data, cbe.getId()), "GetInfo");
     }
     catch (CellConnectionException cce) {
        CellResponseData data =
            new CellResponseData(iden, cce.toString(), 3);
        BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
            "GetInfo", data, cbe.getId()), "GetInfo");
     }
    }
  }




}

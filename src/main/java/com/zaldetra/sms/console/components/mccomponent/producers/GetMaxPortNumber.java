/*
 * Answers GetMaxPort bus requests synchronously by asking _cellMaster for the highest port number
 * of the given cell and posting it back as text under the same type and request id. No
 * asynchronous cell request is sent and no listener is registered, so the response callbacks do
 * nothing.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetMaxPortNumber extends CellResponseListener {


  // -------------------- Constructors
  public GetMaxPortNumber() {
      super("GetMaxPort", "GetMaxPort");
  }

  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    if (cbe.getDataType().equalsIgnoreCase("GetMaxPort")) {
      // The event data is the CellIdentifier itself, not a Vector.
      CellIdentifier iden = (CellIdentifier) cbe.getData();
      int value = _cellMaster.getMaxPortNumber(iden);
      // The int is sent as text, so a value of 8080 goes on the bus as "8080". This uses the
      // two-argument CellResponseData, not the three-argument form with 3 that the failure replies
      // elsewhere use.
      CellResponseData data = new CellResponseData(iden,
                                                   String.valueOf(value));
      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
        "GetMaxPort", data, cbe.getId()), "GetMaxPort");
    }
  }




  /**
   * Left empty because the value is returned synchronously in dataRequest.
   */
  @Override
  public void processCellResponse(CellResponseEvent cellEvent) {
  }

  public void processCellNakResponse(CellNakResponseEvent cellEvent) {
  }


}

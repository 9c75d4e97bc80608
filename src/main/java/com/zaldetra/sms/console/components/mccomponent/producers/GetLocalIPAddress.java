/*
 * Answers GetLocalAddress bus requests synchronously. It reads the local IP address for the given
 * cell from _cellMaster and puts it straight back on the bus under the same type and request id.
 * No asynchronous cell request is sent, and the constructor does not register with _cellMaster.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetLocalIPAddress  extends  CellResponseListener {


  // -------------------- Constructors
  public GetLocalIPAddress() {
      super("GetLocalAddress", "GetLocalAddress");
  }

  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    if (cbe.getDataType().equalsIgnoreCase("GetLocalAddress")) {
      // Unlike the Vector-based producers, the event data here is the CellIdentifier itself.
      CellIdentifier iden = (CellIdentifier) cbe.getData();
      String value = _cellMaster.getLocalIPAddress(iden);
      CellResponseData data =
          new CellResponseData(iden, value);
      // The reply goes back under the request's own source and id.
      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
          "GetLocalAddress", data, cbe.getId()), "GetLocalAddress");
    }
  }




  /**
   * Both callbacks are empty because the answer is built entirely in dataRequest, so any cell
   * response events are ignored.
   */
  @Override
  public void processCellResponse(CellResponseEvent cellEvent) {
  }

  public void processCellNakResponse(CellNakResponseEvent cellEvent) {
  }


}

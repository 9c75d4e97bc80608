/*
 * Answers GetPollingFrequency bus requests synchronously by reading the poll frequency for the
 * given cell from _cellMaster and posting it back as text under the same type and request id. No
 * asynchronous cell request is made and no listener is registered, so the response callbacks are
 * empty.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetPollFrequency extends CellResponseListener {


  // -------------------- Constructors
  public GetPollFrequency() {
      super("GetPollingFrequency", "GetPollingFrequency");
  }

  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    if (cbe.getDataType().equalsIgnoreCase("GetPollingFrequency")) {
      // The event data is the CellIdentifier itself rather than a Vector of arguments.
      CellIdentifier iden = (CellIdentifier) cbe.getData();
      long value = _cellMaster.getPollFrequency(iden);
      // The long is turned into text, so a value of 30000 is sent as "30000", using the
      // two-argument CellResponseData.
      CellResponseData data = new CellResponseData(iden,
                                                   String.valueOf(value));
      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
        "GetPollingFrequency", data, cbe.getId()), "GetPollingFrequency");
    }
  }




  /**
   * These callbacks do nothing, because the whole answer is produced synchronously in dataRequest.
   */
  @Override
  public void processCellResponse(CellResponseEvent cellEvent) {
  }
  public void processCellNakResponse(CellNakResponseEvent cellEvent) {
  }


}

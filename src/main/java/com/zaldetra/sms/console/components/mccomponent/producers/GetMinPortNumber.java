/*
 * Answers GetMinPort bus requests synchronously by reading the lowest port number for the given
 * cell from _cellMaster and posting it as a string under the same type and request id. There is no
 * cell round trip and no listener registration, so both response callbacks are empty.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

public class GetMinPortNumber extends CellResponseListener {


  // -------------------- Constructors
  public GetMinPortNumber() {
      super("GetMinPort", "GetMinPort");
  }

  @Override
  public void dataRequest(IComponentBusEvent cbe) {
    if (cbe.getDataType().equalsIgnoreCase("GetMinPort")) {
      // Here the event data is a bare CellIdentifier.
      CellIdentifier iden = (CellIdentifier) cbe.getData();
      int value = _cellMaster.getMinPortNumber(iden);
      // For example, a port value of 1024 is sent as the string "1024", using the two-argument
      // CellResponseData.
      CellResponseData data = new CellResponseData(iden,
                                                   String.valueOf(value));
      BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),
        "GetMinPort", data, cbe.getId()), "GetMinPort");
    }
  }




  /**
   * Nothing to do here, because dataRequest already produced the reply synchronously.
   */
  @Override
  public void processCellResponse(CellResponseEvent cellEvent) {
  }

  public void processCellNakResponse(CellNakResponseEvent cellEvent) {
  }


}

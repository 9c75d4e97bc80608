/*
 * A base bus consumer and cell event adapter, bound to one channel type and one query type through
 * its protected constructor. For a NAK or version-mismatch cell event whose query type matches
 * (ignoring case), it lowers the shared process indicator count by one. It then wraps the
 * requester's cell identifier and the response in a CellResponseData, and puts a
 * CBDataAvailableEvent on the bus as "MC_COMM_ERROR", tagged with the channel type and request id.
 * Any bus data that reaches dataAvailable also lowers the count by one.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.event.CellEventAdapter;
import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellVersionMismatchEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.ProcessIndicatorHandler;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellResponseData;

public class ConsumerListener extends CellEventAdapter implements ICBDataConsumer {
  /**
   * One CellMaster instance is shared by all subclasses and is fetched when the class initializes.
   */
  protected static CellMaster _cellMaster =
    MCCompSingletonFactory.getCellMasterInstance();
  private String _channelType = null;
  private String _queryType = null;
  protected ConsumerListener(String channelType, String queryType) {
    _channelType = channelType;
    _queryType = queryType;
  }
  public void processCellResponse(CellNakResponseEvent cellEvent) {
    // Events for other query types are ignored, so several listeners can share one event source
    // and each react only to its own queries.
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType)) {
      ProcessIndicatorHandler.stopIndicator();
      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      // The NAK response is built with status value 2 and also carries the event's value type.
      CellResponseData data =
        new CellResponseData(req.getCellIdentifier(), cellEvent.getResponse(),
                             2, cellEvent.getValueType());
      MCCompSingletonFactory.getDebugInstance().
        debugIt("Response for query " +req.getId()+": " + cellEvent.getResponse(), 1);
      // The event is built from the requester's source, this listener's channel type, the response
      // data and the requester's id.
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), "MC_COMM_ERROR");
      req = null;
    }
  }

   public void processCellResponse(CellVersionMismatchEvent cellEvent) {
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType)) {
      ProcessIndicatorHandler.stopIndicator();
      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      // The mismatch response is built with status value 4 and, unlike the NAK case, has no value
      // type.
      CellResponseData data =
        new CellResponseData(req.getCellIdentifier(), cellEvent.getResponse(),
                             4);
      MCCompSingletonFactory.getDebugInstance().
        debugIt("Response for query "+req.getId()+": " + cellEvent.getResponse(), 1);
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), "MC_COMM_ERROR");
      req = null;
    }
  }
  /**
   * Any bus data counts as one finished operation for the shared indicator count, whatever the
   * data holds.
   */
  public void dataAvailable(IComponentBusEvent cbe) {
      ProcessIndicatorHandler.stopIndicator();
  }

}

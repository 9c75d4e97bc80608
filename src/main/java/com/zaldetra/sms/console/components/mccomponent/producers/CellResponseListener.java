package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.event.CellErrorResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellEventAdapter;
import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellVersionMismatchEvent;
import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.ProcessIndicatorHandler;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.util.CellResponseData;

/**
 * CellResponseListener represents the ICBDataProducer element of this
 * component and responds to responses from the Cell.
 */
public abstract class CellResponseListener extends CellEventAdapter implements
 ICBDataProducer
{
  /**
   * Obtained once when the class loads and shared by every subclass, so all producers send their
   * queries through the same CellMaster.
   */
  protected static CellMaster _cellMaster =
    MCCompSingletonFactory.getCellMasterInstance();

  /**
   * Channel name used for every reply this instance puts on the bus.
   */
  private String _channelType = null;
  /**
   * Cell events are forwarded only when their query type matches this, ignoring case; others are
   * silently dropped.
   */
  private String _queryType = null;

  /**
   * Constructor
   * @param channelType the String name of the channel this component answers to.
   * @param queryType the query type whose cell events this component handles.
   */
  protected CellResponseListener(String channelType, String queryType)
  {
    _channelType = channelType;
    _queryType = queryType;
  }

  /**
   * Propagate successful results to business logic via the componet bus.
   * @param cellEvent the cellEvent resulting from a successful request.
   */
  public synchronized void processCellResponse(CellResponseEvent cellEvent)
  {
    // Ensure that the event caught corresponds to the query corresponding
    // to this component
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType))
    {
      // Stop the process indicator
      ProcessIndicatorHandler.stopIndicator();
      // The event source must be the CellDataRequester built in dataRequest; it carries the bus
      // source, request id and cell identifier needed to route the reply back to the original
      // requester.
      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      // Status 1 marks success; the handlers below use 2 for NAK, 3 for error and 4 for version
      // mismatch, and producers reuse 3 for failures raised before a request is sent.
      CellResponseData data = new CellResponseData(req.getCellIdentifier(),
        cellEvent.getResponse(), 1,
        cellEvent.getValueType());
      MCCompSingletonFactory.getDebugInstance().debugIt("Response for query " +
        req.getId() + ": " + cellEvent.getResponse(), 1);
      // The reply keeps the requester's source and id, so the bus consumer can match it to its
      // request.
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), _channelType);
      req = null;
    }
  }

  /**
   * Propagate NAK results to business logic via the componet bus.
   * @param cellEvent the cellEvent resulting from a rejected request.
   */
  public synchronized void processCellResponse(CellNakResponseEvent cellEvent)
  {
    // Ensure that the event caught corresponds to the query corresponding
    // to this component
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType))
    {
      // Stop the process indicator
      ProcessIndicatorHandler.stopIndicator();
      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      CellResponseData data = new CellResponseData(req.getCellIdentifier(),
        cellEvent.getResponse(), 2,
        cellEvent.getValueType());
      MCCompSingletonFactory.getDebugInstance().debugIt("Response for query " +
        req.getId() + ": " + cellEvent.getResponse(), 1);
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), _channelType);
      req = null;
    }
  }

  /**
   * Unlike the other handlers, this one passes no value type to CellResponseData.
   */
  public synchronized void processCellResponse(CellVersionMismatchEvent cellEvent)
  {
    // Ensure that the event caught corresponds to the query corresponding
    // to this component
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType))
    {
      // Stop the process indicator
      ProcessIndicatorHandler.stopIndicator();
      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      CellResponseData data = new CellResponseData(req.getCellIdentifier(),
        cellEvent.getResponse(), 4);
      MCCompSingletonFactory.getDebugInstance().debugIt("Response for query " +
        req.getId() + ": " + cellEvent.getResponse(), 1);
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), _channelType);
      req = null;
    }
  }

  /**
   * Propagate error results to business logic via the componet bus.
   * @param cellEvent the cellEvent resulting from a failed request.
   */
  public synchronized void processCellResponse(CellErrorResponseEvent cellEvent)
  {
    // Ensure that the event caught corresponds to the query corresponding
    // to this component
    if (cellEvent.getQueryType().equalsIgnoreCase(_queryType))
    {
      // Stop the process indicator
      ProcessIndicatorHandler.stopIndicator();

      CellDataRequester req = (CellDataRequester)cellEvent.getSource();
      CellResponseData data = new CellResponseData(req.getCellIdentifier(),
        cellEvent.getResponse(), 3,
        cellEvent.getValueType());
      MCCompSingletonFactory.getDebugInstance().debugIt("Response for query " +
        req.getId() + ": " + cellEvent.getResponse(), 1);
      BusMediator.putOnBus(new CBDataAvailableEvent(req.getSource(),
        _channelType, data, req.getId()), _channelType);
      req = null;
    }
  }
}

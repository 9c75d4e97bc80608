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

/**
 * CellStatbld represents the ICBDataProducer element of this component
 * for the CellStatbld channel.
 */
public class CellStatbld extends CellResponseListener
{
  public CellStatbld()
  {
    // Associate this class with the CellStatbld channel and
    // the CellMaster's CellStatbld query
    super("CellStatbld", "CellStatbld");
    _cellMaster.addCellEventListener(this, "CellStatbld");
  }

  /**
   * @see ICBDataProducer#dataRequest
   */
  public void dataRequest(IComponentBusEvent cbe)
  {
    // Event coming in from bus
    if (cbe.getDataType().equalsIgnoreCase("CellStatbld"))
    {
       // Here the bus data is the CellIdentifier itself, not a table; any other type fails the
       // cast with ClassCastException, which is not caught.
       Object scr = cbe.getData();
       CellIdentifier iden = (CellIdentifier)scr;
       try
       {
         // Perform query
         _cellMaster.cellStatbld(new CellDataRequester(cbe.getSource(), cbe.getId(), iden));
         // Logged only when cellStatbld returned without throwing; the result arrives later as a
         // cell event.
         MCCompSingletonFactory.getDebugInstance().debugIt("Request CELL_STATBLD" +
           cbe.getId() + " to Cell " + iden + " sent.", 1);
       }
       catch (NoCellException e)
       {              // Could not find the Cell in CellMaster list
         // A failure is returned on the CellStatbld channel with the original request id and
         // status 3, the same code a cell error reply carries.
         CellResponseData data = new CellResponseData(iden, e.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "CellStatbld", data, cbe.getId()),
           "CellStatbld");
       }
       catch (CellConnectionException cce)
       { // Attempt to perform query on a null connection
         CellResponseData data = new CellResponseData(iden, cce.toString(), 
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "CellStatbld", data, cbe.getId()),
           "CellStatbld");
       }    // try
      } // if
  }
}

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

/**
 * AddDataItems represents the ICBDataProducer element of this component
 * for the AddDataItems channel.
 */
public class AddDataItems extends CellResponseListener
{
  public AddDataItems()
  {
    // Associate this class with the AddDataItems channel and
    // the CellMaster's AddDataItem query
    super("AddDataItems", "AddDataItem");
    _cellMaster.addCellEventListener(this, "AddDataItem");
  }

  /**
   * @see ICBDataProducer#dataRequest
   */
  public void dataRequest(IComponentBusEvent cbe)
  {
    // Event coming in from bus
    if (cbe.getDataType().equalsIgnoreCase("AddDataItems"))
     {
       // The caller's Vector is used directly, so removing the identifier row below also shortens
       // the list held by the bus event. An empty table makes remove(0) throw
       // ArrayIndexOutOfBoundsException, which is not caught here.
       Vector table = (Vector)cbe.getData();
             // The first row of the table contains the CellIdentifier
       CellIdentifier iden = (CellIdentifier)table.remove(0);
       try
       {
         // Perform query
         _cellMaster.addDataItems(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), table);
         // Logged only when addDataItems returned without throwing; the cell's answer arrives
         // later as a cell event.
         MCCompSingletonFactory.getDebugInstance().debugIt(
           "Request ADD_DATA_ITEMS" + cbe.getId() + " to Cell " + iden + " sent: " + table,
           1);
        }
        catch (NoCellException e)
        {              // Could not find the Cell in CellMaster list
         // A failure is answered on the same channel with the original request id and status 3,
         // the code the error-response handler uses, so the requester treats both alike.
         CellResponseData data = new CellResponseData(iden, e.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddDataItems", data, cbe.getId()),
           "AddDataItems");
        }
        catch (CellConnectionException cce)
        { // Attempt to perform query on a null connection
         CellResponseData data = new CellResponseData(iden, cce.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddDataItems", data, cbe.getId()),
           "AddDataItems");
        }    // try
      } // if
  }
}

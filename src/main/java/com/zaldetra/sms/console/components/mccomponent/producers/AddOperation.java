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

import java.util.Collection;
import java.util.Vector;

/**
 * AddOperation represents the ICBDataProducer element of this component
 * for the AddOperation channel.
 */
public class AddOperation extends CellResponseListener
{
  public AddOperation()
  {
    // Associate this class with the AddOperation channel and
    // the CellMaster's AddOperation query
    super("AddOperation", "AddOperation");
    _cellMaster.addCellEventListener(this, "AddOperation");
  }

  /**
   * @see ICBDataProducer#dataRequest
   */
  public void dataRequest(IComponentBusEvent cbe)
  {
    // Event coming in from bus
    if (cbe.getDataType().equalsIgnoreCase("AddOperation"))
     {
       // Unlike the other producers, the data is copied into a new Vector first, so any Collection
       // is accepted and the caller's collection keeps its identifier row. An empty collection
       // still makes remove(0) throw ArrayIndexOutOfBoundsException.
       Vector table = new Vector((Collection)cbe.getData());
             // The first row of the table contains the CellIdentifier
       CellIdentifier iden = (CellIdentifier)table.remove(0);
       try
       {
         // Perform query
         _cellMaster.addOperation(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), table);
         // Logged only when addOperation returned without throwing; the answer arrives later as a
         // cell event.
         MCCompSingletonFactory.getDebugInstance().debugIt(
           "Perform ADD_OPERATION" + cbe.getId() + " to Cell " + iden + " sent: " + table,
           1);
        }
        catch (NoCellException e)
        {              // Could not find the Cell in CellMaster list
         // A failure goes back on the AddOperation channel with the original id and status 3, the
         // same code a cell error reply carries.
         CellResponseData data = new CellResponseData(iden, e.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddOperation", data, cbe.getId()),
           "AddOperation");
        }
        catch (CellConnectionException cce)
        { // Attempt to perform query on a null connection
         CellResponseData data = new CellResponseData(iden, cce.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddOperation", data, cbe.getId()),
           "AddOperation");
        }    // try
      } // if
  }
}

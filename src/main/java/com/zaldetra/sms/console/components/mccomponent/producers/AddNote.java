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
 * AddNote represents the ICBDataProducer element of this component
 * for the AddNote channel.
 */
public class AddNote extends CellResponseListener
{
  public AddNote()
  {
    // Associate this class with the AddNote channel and
    // the CellMaster's AddNote query
    super("AddNote", "AddNote");
    _cellMaster.addCellEventListener(this, "AddNote");
  }

  /**
   * @see ICBDataProducer#dataRequest
   */
  public void dataRequest(IComponentBusEvent cbe)
  {
    // Event coming in from bus
    if (cbe.getDataType().equalsIgnoreCase("AddNote"))
    {
       // Not copied: taking the identifier row out below also removes it from the Vector the bus
       // event carries. An empty table throws ArrayIndexOutOfBoundsException from remove(0), which
       // escapes this method.
       Vector table = (Vector)cbe.getData();
             // The first row of the table contains the CellIdentifier
       CellIdentifier iden = (CellIdentifier)table.remove(0);
       try
       {
         // Perform query
         _cellMaster.addNote(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), table);
         // Reached only when addNote returned without throwing; the cell's reply comes back later
         // as a cell event.
         MCCompSingletonFactory.getDebugInstance().debugIt(
           "Perform ADD_NOTE" + cbe.getId() + " to Cell " + iden + " sent: " + table,
           1);
        }
        catch (NoCellException e)
        {              // Could not find the Cell in CellMaster list
         // Reported on the AddNote channel with the original id and status 3, matching a cell
         // error reply.
         CellResponseData data = new CellResponseData(iden, e.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddNote", data, cbe.getId()),
           "AddNote");
        }
        catch (CellConnectionException cce)
        { // Attempt to perform query on a null connection
         CellResponseData data = new CellResponseData(iden, cce.toString(),
           3);
         BusMediator.putOnBus(
           new CBDataAvailableEvent(cbe.getSource(), "AddNote", data, cbe.getId()),
           "AddNote");
        }    // try
    } // if
  }
}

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

/** This class listens for "SetOperation" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class SetOperation extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public SetOperation() {
        // The request type and the cell event name are the same here.
        super("SetOperation","SetOperation");
        _cellMaster.addCellEventListener(this,"SetOperation");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        if (cbe.getDataType().equalsIgnoreCase("SetOperation")) {
            // Copying into a new Vector keeps the sender's collection unchanged when the
            // identifier is removed. Element 0 must be a CellIdentifier, and the collection must
            // not be empty.
            Vector table = new Vector((Collection)cbe.getData());
            CellIdentifier iden = (CellIdentifier)table.remove(0);
            try {
                // The cell receives the table without the identifier. Logging follows only a
                // successful send.
                _cellMaster.setOperation(new CellDataRequester(cbe.getSource(),cbe.getId(),iden), table);
            	MCCompSingletonFactory.getDebugInstance().debugIt("Perform SET_OPERATION"+cbe.getId()+ " to Cell "+ iden +" sent: "+ table,1);           	
            } 
            catch (NoCellException e) {
                // A missing cell or a connection failure becomes a bus reply carrying the request
                // id. Anything else propagates.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the original requester.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetOperation",data,cbe.getId()),"SetOperation");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetOperation",data,cbe.getId()),"SetOperation");                
            }
        }
    }
}

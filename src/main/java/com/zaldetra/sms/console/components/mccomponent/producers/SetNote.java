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

/** This class listens for "SetNote" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class SetNote extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public SetNote() {
        // The bus request type and the cell event name are both "SetNote".
        super("SetNote","SetNote");
        _cellMaster.addCellEventListener(this,"SetNote");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        if (cbe.getDataType().equalsIgnoreCase("SetNote")) {
            // The data is copied first, so removing the identifier leaves the sender's collection
            // intact. Any Collection is accepted, and element 0 must be the CellIdentifier.
            Vector table = new Vector((Collection)cbe.getData());
            CellIdentifier iden = (CellIdentifier)table.remove(0);
            try {
                // The debug line is written only if this call does not throw.
                _cellMaster.setNote(new CellDataRequester(cbe.getSource(),cbe.getId(),iden), table);
            	MCCompSingletonFactory.getDebugInstance().debugIt("Perform SET_NOTE"+cbe.getId()+ " to Cell "+ iden +" sent: "+ table,1);           	
            }
            catch (NoCellException e) {
                // Only these two failures are answered on the bus. The reply carries the request
                // id so the sender can match it.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the original requester, not the cell identifier.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetNote",data,cbe.getId()),"SetNote");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetNote",data,cbe.getId()),"SetNote");                
            }
        }
    }
}

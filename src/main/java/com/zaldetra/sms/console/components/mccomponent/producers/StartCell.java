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

/** This class listens for "StartCell" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class StartCell extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public StartCell() {
        super("StartCell","StartCell");
        _cellMaster.addCellEventListener(this,"StartCell");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        // Matching is case-insensitive, and any other data type is ignored.
        if (cbe.getDataType().equalsIgnoreCase("StartCell")) {
            // The data is just the CellIdentifier, because a start request carries no arguments.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            try {
                // Debug output follows only when this call returns normally.
                _cellMaster.startCell(new CellDataRequester(cbe.getSource(),cbe.getId(),iden));
            	MCCompSingletonFactory.getDebugInstance().debugIt("Request START_CELL"+cbe.getId()+ " to Cell "+ iden +" sent.",1);           	            	
            } 
            catch (NoCellException e) {
                // These two failures become bus replies carrying the request id. Anything else
                // thrown here propagates to the caller.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the requester, as in the cell's replies.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"StartCell",data,cbe.getId()),"StartCell");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"StartCell",data,cbe.getId()),"StartCell");                
            }
        }
    }
}

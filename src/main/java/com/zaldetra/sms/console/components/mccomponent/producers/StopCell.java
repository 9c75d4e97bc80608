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

/** This class listens for "StopCell" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class StopCell extends CellResponseListener {
    
    /** Constructs a new instance. Note this automatically registers for the cell event */
    public StopCell() {
        super("StopCell","StopCell");
        _cellMaster.addCellEventListener(this,"StopCell");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        // Matching is case-insensitive, and other data types are ignored.
        if (cbe.getDataType().equalsIgnoreCase("StopCell")) {
            // The data must be a CellIdentifier itself, not a Vector, because a stop request
            // carries nothing else.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            try {
                // Debug output is written only when the request is sent without an exception.
                _cellMaster.stopCell(new CellDataRequester(cbe.getSource(),cbe.getId(),iden));
            	MCCompSingletonFactory.getDebugInstance().debugIt("Request STOP_CELL"+cbe.getId()+ " to Cell "+ iden +" sent.",1);           	            	
            } 
            catch (NoCellException e) {
                // A missing cell or a failed connection is reported back on the bus under the
                // request id. Other exceptions propagate.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the requester.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"StopCell",data,cbe.getId()),"StopCell");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"StopCell",data,cbe.getId()),"StopCell");                
            }
        }
    }
}

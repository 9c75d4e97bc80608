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

/** This class listens for "ShutDownCell" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class ShutDownCell extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public ShutDownCell() {
        super("ShutDownCell","ShutDownCell");
        _cellMaster.addCellEventListener(this,"ShutDownCell");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        // Matching is case-insensitive, and other data types are ignored.
        if (cbe.getDataType().equalsIgnoreCase("ShutDownCell")) {
            // The payload is the CellIdentifier itself, with no further arguments.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            try {
                // Logged only if the request is handed over without an exception.
                _cellMaster.shutDownCell(new CellDataRequester(cbe.getSource(),cbe.getId(),iden));
            	MCCompSingletonFactory.getDebugInstance().debugIt("Request SHUT_DOWN_CELL"+cbe.getId()+ " to Cell "+ iden +" sent.",1);           	           	            	
            } 
            catch (NoCellException e) {
                // A missing cell or a broken connection is answered on the bus with the request
                // id, so the requester still gets a reply. Other exceptions propagate.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the requester.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"ShutDownCell",data,cbe.getId()),"ShutDownCell");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"ShutDownCell",data,cbe.getId()),"ShutDownCell");                
            }

        }
    }
}

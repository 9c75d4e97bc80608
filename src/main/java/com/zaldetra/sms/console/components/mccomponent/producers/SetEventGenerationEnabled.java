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

/** This class listens for "SetEventGenerationEnabled" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class SetEventGenerationEnabled extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public SetEventGenerationEnabled() {
        // Requests arrive as "SetEventGenerationEnabled", but the cell event is named
        // "CellEventGeneration".
        super("SetEventGenerationEnabled","CellEventGeneration");
        _cellMaster.addCellEventListener(this,"CellEventGeneration");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        if (cbe.getDataType().equalsIgnoreCase("SetEventGenerationEnabled")) {
            // The vector is not copied, so removing the identifier also shrinks the sender's
            // vector. Element 0 must be the CellIdentifier, and an empty vector throws.
            Vector vt = (Vector) cbe.getData();
            CellIdentifier iden = (CellIdentifier)vt.remove(0);
            // Only the remaining elements are sent. The debug line is written only if this call
            // does not throw.
            try { _cellMaster.setCellEventGenerationEnabled(new CellDataRequester(cbe.getSource(),cbe.getId(),iden), vt); 
            	MCCompSingletonFactory.getDebugInstance().debugIt("Request SET_EVENT_GENERATION_ENABLED"+cbe.getId()+ " to Cell "+ iden +" sent: "+vt,1); 
            }            
            catch (NoCellException e) {
                // These failures go back on the bus under the request id. Other exceptions
                // propagate.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the sender.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetEventGenerationEnabled",data,cbe.getId()),"SetEventGenerationEnabled");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetEventGenerationEnabled",data,cbe.getId()),"SetEventGenerationEnabled");                                
            }
        }
    }
}

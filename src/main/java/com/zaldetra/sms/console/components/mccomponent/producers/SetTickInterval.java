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

/** This class listens for "SetTickInterval" requests on the ComponentBus.
 *  Upon recieving such a request, it will forward the request to the cell master and
 *  responses back from the cell to the response listener bus.
 */
public class SetTickInterval extends CellResponseListener {

    /** Constructs a new instance. Note this automatically registers for the cell event */
    public SetTickInterval() {
        // Requests arrive as "SetTickInterval", but the cell event name is "CellTickInterval".
        super("SetTickInterval","CellTickInterval");
        _cellMaster.addCellEventListener(this,"CellTickInterval");
    }

    /** Listens for requests from the console, sends them to the cell
     *
     * @param cbe ComponentBusEvent containing the request
     */

    public void dataRequest(IComponentBusEvent cbe) {
        if (cbe.getDataType().equalsIgnoreCase("SetTickInterval")) {
            // The sender's Vector is used directly, so the remove below changes it too. It must be
            // non-empty, with a CellIdentifier first.
            Vector vt = (Vector)cbe.getData();
            CellIdentifier iden = (CellIdentifier) vt.remove(0);
            // The cell gets the remaining elements. The debug line runs only when no exception is
            // thrown.
            try { _cellMaster.setCellTickInterval(new CellDataRequester(cbe.getSource(),cbe.getId(),iden), vt);
            	MCCompSingletonFactory.getDebugInstance().debugIt("Request SET_TICK_INTERVAL"+cbe.getId()+ " to Cell "+ iden +" sent: "+vt,1);           	            	
            }
            catch (NoCellException e) {
                // Failures are reported back under the request id. Other exceptions are not
                // caught.
                CellResponseData data = new CellResponseData(iden,e.toString(),3);
                // The event source is the sender.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetTickInterval",data,cbe.getId()),"SetTickInterval");
            }
            catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden,cce.toString(),3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(),"SetTickInterval",data,cbe.getId()),"SetTickInterval");                
            }
        }
    }
}

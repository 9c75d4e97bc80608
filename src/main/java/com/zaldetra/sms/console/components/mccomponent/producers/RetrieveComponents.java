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
 * Accepts request from the component bus to send the RETRIEVE_COMPONENTS command to a Cell.
 */
public class RetrieveComponents extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up RetrieveComponents producer.
     */
    public RetrieveComponents() {
        // The super name and the registered event name are identical and must remain so.
        super("RetrieveComponents", "RetrieveComponents");
        _cellMaster.addCellEventListener(this, "RetrieveComponents");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event.
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // This type is matched case-insensitively; anything else is ignored.
        if (cbe.getDataType().equalsIgnoreCase("RetrieveComponents")) {
            Vector mt = (Vector) cbe.getData();
            // The cell is taken out of the caller's own Vector, leaving just the arguments: [cell,
            // a, b] sends [a, b]. An empty Vector throws ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) mt.remove(0);
            try {
                // Send retrieve components to cell.
                _cellMaster.retrieveComponents(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), mt);
                // This runs only after a send that raised no exception.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_SELECTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + mt, 1);
            } catch (NoCellException e) {
                // The requester receives the failure as a code 3 reply tied to its original source
                // and id. Other exceptions propagate.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponents", data, cbe.getId()), "RetrieveComponents");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponents", data, cbe.getId()), "RetrieveComponents");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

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
 * Accepts request from the component bus to send the RETRIEVE_COMPONENT_GRAPH command to a Cell.
 */
public class RetrieveComponentGraph extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. sets up RetrieveComponentGraph producer.
     */
    public RetrieveComponentGraph() {
        // The super name and the registered cell event name must stay the same.
        super("RetrieveComponentGraph", "RetrieveComponentGraph");
        _cellMaster.addCellEventListener(this, "RetrieveComponentGraph");
    }


    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Only this data type is handled, matched case-insensitively.
        if (cbe.getDataType().equalsIgnoreCase("RetrieveComponentGraph")) {
            Vector mt = (Vector) cbe.getData();
            // This removes the cell from the caller's Vector, so only the remaining elements are
            // passed on: [cell, n1] sends [n1]. An empty Vector throws
            // ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) mt.remove(0);
            try {
                // Send retrieve component graph to cell.
                _cellMaster.retrieveComponentGraph(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), mt);
                // This is reached only when retrieveComponentGraph returned normally.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_SELECTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + mt, 1);
            } catch (NoCellException e) {
                // The failure goes back to the requester as a code 3 reply under the request's
                // source and id. Exceptions other than these two propagate to the caller.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponentGraph", data, cbe.getId()), "RetrieveComponentGraph");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponentGraph", data, cbe.getId()), "RetrieveComponentGraph");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

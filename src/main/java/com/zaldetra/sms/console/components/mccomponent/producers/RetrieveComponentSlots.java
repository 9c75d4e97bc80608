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
 * Accepts request from the component bus to send the RETRIEVE_COMPONENT_SLOTS command to a Cell.
 */
public class RetrieveComponentSlots extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up RetrieveComponentSlots producer.
     */
    public RetrieveComponentSlots() {
        // The registration below uses the same name as super; keep them matched.
        super("RetrieveComponentSlots", "RetrieveComponentSlots");
        _cellMaster.addCellEventListener(this, "RetrieveComponentSlots");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Other data types are skipped; the comparison ignores case.
        if (cbe.getDataType().equalsIgnoreCase("RetrieveComponentSlots")) {
            Vector mt = (Vector) cbe.getData();
            // Index 0 must be the CellIdentifier. Removing it mutates the caller's Vector, so
            // [cell, s] sends [s]. An empty Vector throws ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) mt.remove(0);
            try {
                // Send retrieve component slots to cell.
                _cellMaster.retrieveComponentSlots(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), mt);
                // This is logged only if retrieveComponentSlots did not throw.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request GET_SELECTIONS" + cbe.getId() + " to Cell " + iden + " sent: " + mt, 1);
            } catch (NoCellException e) {
                // Both failure kinds send the exception text with code 3 back to the original
                // source and event id, so the requester sees a reply either way.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponentSlots", data, cbe.getId()), "RetrieveComponentSlots");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RetrieveComponentSlots", data, cbe.getId()), "RetrieveComponentSlots");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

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
 * Accepts request from the component bus to send the PerformDataAction directive to a Cell.
 *
 */
public class PerformDataAction extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up PerformDataAction producer.
     */
    public PerformDataAction() {
        // The second name is the cell event name registered on the next line; keep the two
        // identical.
        super("PerformDataAction", "PerformDataAction");
        _cellMaster.addCellEventListener(this, "PerformDataAction");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Requests of any other data type are ignored; the match is case-insensitive.
        if (cbe.getDataType().equalsIgnoreCase("PerformDataAction")) {
            Vector pActionVec = (Vector) cbe.getData();
            // This removes the cell from the caller's own Vector, so only the arguments are sent:
            // [cell, a, b] sends [a, b]. An empty Vector throws ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) pActionVec.remove(0);
            try {
                // Send it
                _cellMaster.performDataAction(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), pActionVec);
                // This is logged at level 1, and only when the send returned without an exception.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request PERFORM_DATA_ACTION" + cbe.getId() +
                        " to Cell " + iden + " sent: " + pActionVec, 1);
            } catch (NoCellException e) {
                // The failure text goes back to the requester under the original event id so it
                // can be matched to its request.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "PerformDataAction", data, cbe.getId()),
                        "PerformDataAction");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "PerformDataAction", data, cbe.getId()),
                        "PerformDataAction");
            }
        }
    }
}

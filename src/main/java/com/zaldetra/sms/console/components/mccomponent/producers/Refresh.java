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
 * Accepts request from the component bus to send the REFRESH command to a Cell.
 *
 */
public class Refresh extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up Refresh producer.
     */
    public Refresh() {
        // The cell event name RefreshQuery differs from the bus name Refresh. The super call and
        // the registration below must both use RefreshQuery.
        super("Refresh", "RefreshQuery");
        _cellMaster.addCellEventListener(this, "RefreshQuery");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Only "Refresh" is handled, in any letter case; other types pass through untouched.
        if (cbe.getDataType().equalsIgnoreCase("Refresh")) {
            Vector refreshVec = (Vector) cbe.getData();
            // The first element must be the CellIdentifier. Removing it leaves only the arguments
            // in the caller's Vector: [cell, x] sends [x].
            CellIdentifier iden = (CellIdentifier) refreshVec.remove(0);
            try {
                // Send request
                _cellMaster.refreshQuery(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), refreshVec);
                MCCompSingletonFactory.getDebugInstance().debugIt("Request REFRESH" + cbe.getId() +
                        " to Cell " + iden + " sent: " + refreshVec, 1);
            } catch (NoCellException e) {
                // Error replies are published as "Refresh", the bus request type, not as
                // RefreshQuery. Both failures produce the same reply with code 3.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "Refresh", data, cbe.getId()), "Refresh");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "Refresh", data, cbe.getId()), "Refresh");
            }
        }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

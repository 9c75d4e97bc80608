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
 * Accepts request from the component bus to send the RELOAD_CONFIG_CATEGORY command to a Cell. 
 *
 */
public class ReloadConfigCategory extends CellResponseListener {
    
    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up ReloadConfigCategory producer.
     */
    public ReloadConfigCategory() {
        // The super name and the registration name must match for replies to arrive under
        // ReloadConfigCategory.
        super("ReloadConfigCategory", "ReloadConfigCategory");
        _cellMaster.addCellEventListener(this, "ReloadConfigCategory");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // The match is case-insensitive; any other data type is ignored.
        if (cbe.getDataType().equalsIgnoreCase("ReloadConfigCategory")) {
            Vector pRCCVec = (Vector) cbe.getData();
            // Index 0 must hold the CellIdentifier. It is removed from the caller's Vector, so
            // [cell, c] sends [c]. An empty Vector throws ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) pRCCVec.remove(0);
            try {
                // Send RELOAD_CONFIG_CATEGORY to the cell
                _cellMaster.reloadConfigCategory(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), pRCCVec);
                // This line is reached only when the send raised no exception. The logged Vector
                // already lacks the cell.
                MCCompSingletonFactory.getDebugInstance().debugIt("RELOAD_CONFIG_CATEGORY" + cbe.getId() +
                        " to Cell " + iden + " sent: " + pRCCVec, 1);
            } catch (NoCellException e) {
                // The requester gets a reply carrying the exception text and code 3 under its own
                // source and event id, so the failure reaches the same place a normal reply would.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "ReloadConfigCategory",
                        data, cbe.getId()), "ReloadConfigCategory");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "ReloadConfigCategory",
                        data, cbe.getId()), "ReloadConfigCategory");
            }
        }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

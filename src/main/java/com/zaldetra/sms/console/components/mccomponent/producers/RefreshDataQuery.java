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
 * Accepts request from the component bus to send the REFRESH_DATA_QUERY command to a Cell.
 *
 */
public class RefreshDataQuery extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up RefreshDataQuery producer.
     */
    public RefreshDataQuery() {
        // The bus name and the cell event name are the same here. The registration below must use
        // that same name.
        super("RefreshDataQuery", "RefreshDataQuery");
        _cellMaster.addCellEventListener(this, "RefreshDataQuery");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Other data types are ignored; the comparison is case-insensitive.
        if (cbe.getDataType().equalsIgnoreCase("RefreshDataQuery")) {
            Vector refreshDataVec = (Vector) cbe.getData();
            // The caller's Vector is changed in place: [cell, q1, q2] becomes [q1, q2] before it
            // is sent. An empty Vector throws ArrayIndexOutOfBoundsException, and a non-identifier
            // first element throws ClassCastException.
            CellIdentifier iden = (CellIdentifier) refreshDataVec.remove(0);
            try {
                // Send request
                _cellMaster.refreshDataQuery(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), refreshDataVec);
                // This runs only if refreshDataQuery returned normally.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request REFRESH_DATA_QUERY" + cbe.getId() +
                        " to Cell " + iden + " sent: " + refreshDataVec, 1);
            } catch (NoCellException e) {
                // Both caught failures become a reply with code 3 addressed to the original source
                // and id. Any other exception propagates to the caller.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RefreshDataQuery", data, cbe.getId()),
                        "RefreshDataQuery");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "RefreshDataQuery", data, cbe.getId()),
                        "RefreshDataQuery");
            }
        }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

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
 * Accepts request from the component bus to send the SEND_EVENT command to a Cell.
 */
public class SendEvent extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up SendEvent producer.
     */
    public SendEvent() {
        // The registration below must use the same name given to super.
        super("SendEvent", "SendEvent");
        _cellMaster.addCellEventListener(this, "SendEvent");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Other data types are ignored; the case of the type name does not matter.
        if (cbe.getDataType().equalsIgnoreCase("SendEvent")) {
            Vector mt = (Vector) cbe.getData();
            // This mutates the caller's Vector: [cell, ev] becomes [ev] before sending. An empty
            // Vector throws ArrayIndexOutOfBoundsException, and a wrong first element throws
            // ClassCastException.
            CellIdentifier iden = (CellIdentifier) mt.remove(0);
            try {
                // Send send event to cell.
                _cellMaster.sendEvent(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), mt);
                // This is logged only when sendEvent returned normally.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request SEND_EVENT" + cbe.getId() + " to Cell " + iden + " sent: " + mt, 1);
            } catch (NoCellException e) {
                // Both failures are answered with the exception text and code 3 under the
                // request's source and id.
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SendEvent", data, cbe.getId()), "SendEvent");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SendEvent", data, cbe.getId()), "SendEvent");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

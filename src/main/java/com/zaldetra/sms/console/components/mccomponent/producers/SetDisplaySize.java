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
 * Accepts request from the component bus to send the SET_DISPLAY_SIZE command to a Cell. 
 */
public class SetDisplaySize extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up SetDisplaySize producer.
     */
    public SetDisplaySize() {
        // The cell event name CellDisplaySize differs from the bus name SetDisplaySize. Super and
        // the registration below both use CellDisplaySize.
        super("SetDisplaySize", "CellDisplaySize");
        _cellMaster.addCellEventListener(this, "CellDisplaySize");
    }

    /**
     * Sends the request to the cell named by the first element of the event data.
     * On failure an error response is put on the component bus.
     * 
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        // Only SetDisplaySize is handled, in any letter case.
        if (cbe.getDataType().equalsIgnoreCase("SetDisplaySize")) {
            Vector vt = (Vector) cbe.getData();
            // The CellIdentifier is removed from the caller's Vector, so [cell, w, h] sends [w,
            // h]. An empty Vector throws ArrayIndexOutOfBoundsException.
            CellIdentifier iden = (CellIdentifier) vt.remove(0);
            try {
                // Send set display size to cell.
                _cellMaster.setCellDisplaySize(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), vt);
                // This is logged only if setCellDisplaySize did not throw.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request SET_DISPLAY_SIZE" + cbe.getId() + " to Cell " + iden + " sent: " + vt, 1);
            } catch (NoCellException e) {
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                // The event source is cbe.getSource(), and the request id links the code 3 reply
                // to its request.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SetDisplaySize", data, cbe.getId()), "SetDisplaySize");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SetDisplaySize", data, cbe.getId()), "SetDisplaySize");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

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
 * Accepts request from the component bus to send the SetCellPropagation command to a Cell.
 */
public class SetCellPropagation extends CellResponseListener {

    /*--------------------------------------------------------------------------------------------*
     *  METHODS
     *--------------------------------------------------------------------------------------------*/

    /**
     * The constructor. Sets up SetCellPropagation producer.
     */
    public SetCellPropagation() {
        // The cell event name CellPropagation differs from the bus name SetCellPropagation. The
        // registration below must match the second super argument.
        super("SetCellPropagation", "CellPropagation");
        _cellMaster.addCellEventListener(this, "CellPropagation");
    }


    /**
     * Sends the request to the cell given by the event data.
     * On failure an error response is put on the component bus.
     *
     * @param cbe the component bus event
     */
    @Override
    public void dataRequest(IComponentBusEvent cbe) {
        if (cbe.getDataType().equalsIgnoreCase("SetCellPropagation")) {
            Object mt = cbe.getData();
            // It starts as null so the catch blocks can read it. Both caught exceptions can only
            // come from setCellPropagation, which is always called after iden is assigned.
            CellIdentifier iden = null;
            try {
                // The data is either a bare CellIdentifier (sent without arguments)
                // or a Vector whose first element is the CellIdentifier.
                if (mt instanceof CellIdentifier) {
                    iden = (CellIdentifier) mt;
                    _cellMaster.setCellPropagation(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), null);
                } else if (mt instanceof Vector) {
                    // The caller's Vector is changed in place: [cell, p] sends [p].
                    iden = (CellIdentifier) ((Vector) mt).remove(0);
                    _cellMaster.setCellPropagation(new CellDataRequester(cbe.getSource(), cbe.getId(), iden), (Vector) mt);
                }
                // Data of any other type sends nothing but still reaches this log line with iden
                // null.
                MCCompSingletonFactory.getDebugInstance().debugIt("Request SET_CELL_PROPAGATION" + cbe.getId() + " to Cell " + iden + " sent: " + mt, 1);
            } catch (NoCellException e) {
                CellResponseData data = new CellResponseData(iden, e.toString(), 3);
                // Here the failure event's source is the requester from cbe, and the event id ties
                // it to the request.
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SetCellPropagation", data, cbe.getId()), "SetCellPropagation");
            } catch (CellConnectionException cce) {
                CellResponseData data = new CellResponseData(iden, cce.toString(), 3);
                BusMediator.putOnBus(new CBDataAvailableEvent(cbe.getSource(), "SetCellPropagation", data, cbe.getId()), "SetCellPropagation");
            }
       }
    }

    /* ------------------------------  end of file  ------------------------------------------*/

}

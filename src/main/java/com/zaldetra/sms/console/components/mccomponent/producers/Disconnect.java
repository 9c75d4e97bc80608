/*
 * Handles component bus Disconnect requests for a single CellIdentifier or a Vector of them. For a
 * cell whose status check returns true, it first puts a "disconnecting" ChangedCellStatus event on
 * the bus and then starts a veto round. The actual disconnect happens later, in the veto callback,
 * and only when the response says it was not vetoed. A cell whose status is false is disconnected
 * at once, with no announcement and no veto. Each VetoableDisconnect carries exactly one cell, so
 * every callback knows which cell it decides.
 */
package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.console.components.mccomponent.BusMediator;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.componentbus.IVetoableConsumer;
import com.zaldetra.sms.console.framework.componentbus.VetoResponseEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

/**
 * This producer listens on the CB for a disconnect request.  The component
 * bus request should specify a Cell they want to disconnect from.  This 
 * producer fires a status update to the IComponentBus to alert other users
 * that the Cell is disconnecting.
 */
public class Disconnect extends CellResponseListener {

    public Disconnect() {

        super("Disconnect", null);
    }

    public void dataRequest(IComponentBusEvent cbe) {

        if (cbe.getDataType().equalsIgnoreCase("Disconnect")) {
            // The payload is either one CellIdentifier or a Vector of them, and the instanceof
            // check below picks the path.
            Object scr = cbe.getData();

            if (scr instanceof Vector) {

                Vector cells = (Vector)scr;

                for (int i = 0; i < cells.size(); i++) {

                    // Each element must be a CellIdentifier; a bad element throws, and cells
                    // earlier in the loop have already been handled.
                    CellIdentifier cell = (CellIdentifier)cells.get(i);

                    if (_cellMaster.getCellStatus(cell)) {
                        // The status event uses the cell itself as its source, so listeners can
                        // tell which cell is changing.
                        BusMediator.putOnBus(
                                new CBDataAvailableEvent(cell, "ChangedCellStatus", "disconnecting"),
                                "ChangedCellStatus");
                        // A new consumer is created for each cell, keeping veto answers for
                        // different cells apart; no disconnect is sent from here.
                        BusMediator.fireVetoRequest(new VetoableDisconnect(cell),
                                "VetoableDisconnect", cell);
                    } else {
                        // A cell whose status check is false skips the announcement and the veto
                        // round and is disconnected directly.
                        _cellMaster.disconnect(cell);
                    }
                }

                /*
                 * Clean up
                 */
                cells = null;
            } else {

                // A non-Vector payload is cast to a single CellIdentifier and follows the same two
                // branches as each Vector element.
                CellIdentifier cell = (CellIdentifier)scr;

                if (_cellMaster.getCellStatus(cell)) {
                    BusMediator.putOnBus(
                            new CBDataAvailableEvent(cell, "ChangedCellStatus", "disconnecting"),
                            "ChangedCellStatus");
                    BusMediator.fireVetoRequest(new VetoableDisconnect(cell),
                            "VetoableDisconnect", cell);
                } else {
                    _cellMaster.disconnect(cell);
                }
            }
        }
    }

    /**
     * Consumer for one veto round; ident is set at construction, so the callback disconnects
     * exactly the cell it was created for.
     */
    private class VetoableDisconnect implements IVetoableConsumer {

        private final CellIdentifier ident;

        private VetoableDisconnect(CellIdentifier ident) {
            this.ident = ident;
        }

        public void vetoResponded(VetoResponseEvent evt) {
            // Responses whose source is another consumer are ignored, so only the round this
            // object started can trigger its disconnect.
            if(evt.getSource() == this){
                Boolean bol = (Boolean)evt.getData();
                // The response data is a Boolean, and true means some participant vetoed, so the
                // cell stays connected and only a log line is written.
                if(bol == true){
                    MCCompSingletonFactory.getDebugInstance().debugIt("Request " + 
                                                                      "to DISCONNECT from Cell " +
                                                                      ident +
                                                                      " has been vetoed.",
                                                                      1);
                } else {
                    // No veto came back, so the disconnect is sent and then logged.
                    _cellMaster.disconnect(ident);
                    MCCompSingletonFactory.getDebugInstance().debugIt("Request " + 
                                                                      "to DISCONNECT from Cell "+ident+" sent.",
                                                                      1);
                }

            }
        }
    }
}

/*
 * Loads one cell's collectors in two bus round trips. start registers both consumers and asks for
 * the cell's roles. The roles reply is parsed into _cellRoles and then triggers the collectors
 * request. The collectors reply is parsed with those roles and handed to addCollectors, which
 * filters by the shared user roles or caches until they are set.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.LinkedList;

/**
 * Extends the original cell model to support 2X.
 *
 */
public class CellModelV2 extends AbstractCellModel {

    private ICBDataConsumer _collectorsConsumer;

    private ICBDataConsumer _rolesConsumer;

    /**
     * The roles reported by the cell, used only for parsing collectors. They are separate from the
     * user roles held by the parent class.
     */
    private LinkedList _cellRoles = null;

    public CellModelV2(CellIdentifier cell, CollectorTreeModel treeModel) {
        super(cell, treeModel);

        _rolesConsumer = new ICBDataConsumer() {
            // Synchronized on the consumer object, so each consumer handles one reply at a time.
            // The two consumers do not share this lock.
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                CellResponseData data = (CellResponseData) cbe.getData();

                if (data.isACK()) {
                    // Inside the anonymous class, this is the consumer itself, which start passed
                    // as the request source. Replies to other requesters are ignored.
                    if (cbe.getSource() == this) {
                        CellIdentifier myCell = data.getIdentity();
                        String cellRoles = data.getI18NResponseStr();

                        // Parse the roles, then send the data request for the
                        // collectors
                        _cellRoles = _dataParser.parseCellRoles(cellRoles);
                        debugMessage("Roles retrieved and parsed: " + _cellRoles);
                        // The collectors request is sent only after the roles are parsed, which
                        // enforces the order that parsing the collectors requires.
                        _busCoord.fireDataRequest(_collectorsConsumer, "GetCollectors", myCell);
                    }
                } else {
                    CellResponseNoACK(data);
                }
            }
        };

        _collectorsConsumer = new ICBDataConsumer() {
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                CellResponseData data = (CellResponseData) cbe.getData();

                if (data.isACK()) {
                    // This source is this collector consumer only
                    if (cbe.getSource() == this) {
                        CellIdentifier myCell = data.getIdentity();
                        String collectorRoles = data.getI18NResponseStr();
                        debugMessage("Collectors retrieved. " + collectorRoles);

                        // Guards against a collectors reply arriving while _cellRoles is null;
                        // such a reply is logged and dropped.
                        if (_cellRoles != null) {
                            // Use the roles to parse the collectors into
                            // meaningful data
                            LinkedList collectors = _dataParser.parse2XCollectors(myCell, _cellRoles, collectorRoles);
                            // addCollectors may cache this list if no user roles have been set
                            // yet.
                            addCollectors(myCell, collectors);
                        } else {
                            debugMessage("Could not parse collectors. The cell roles for " + myCell
                                    + " have not been retrieved.", 2);
                        }
                    }
                } else {
                    CellResponseNoACK(data);
                }
            }
        };
    }

    /**
     * Both consumers are registered before the roles request fires, so they are already on the bus
     * when the replies are delivered.
     */
    public void start() {
        _busCoord.addConsumer(_collectorsConsumer, "GetCollectors");
        _busCoord.addConsumer(_rolesConsumer, "GetRoles");

        // Get the roles
        _busCoord.fireDataRequest(_rolesConsumer, "GetRoles", _cell);
    }

    public void shutdown() {
        // The parent shutdown runs first: it unregisters the producers, fires the destruction
        // event and clears the collectors. Only then are the consumers removed.
        super.shutdown();
        _busCoord.removeConsumer(_collectorsConsumer, "GetCollectors");
        _busCoord.removeConsumer(_rolesConsumer, "GetRoles");
        if (_cellRoles != null) {
            _cellRoles.clear();
            _cellRoles = null;
        }

    }
}

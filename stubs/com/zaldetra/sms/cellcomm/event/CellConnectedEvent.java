/*
 * Stand-in for the maker's cell communication library (event CellConnectedEvent), which cannot be
 * had. Connection state: the connection to the cell is open. It tells whether the primary server
 * of the cell answered (else its failover server) and whether that server is the active one.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellConnectedEvent extends CellResponseEvent {
    private final boolean _primary;
    private final boolean _active;

    public CellConnectedEvent(Object source, String queryType, Object response, int valueType,
                              boolean primary, boolean active) {
        super(source, queryType, response, valueType);
        _primary = primary;
        _active = active;
    }

    public boolean isPrimaryConnection() {
        return _primary;
    }

    public boolean isCellActive() {
        return _active;
    }
}

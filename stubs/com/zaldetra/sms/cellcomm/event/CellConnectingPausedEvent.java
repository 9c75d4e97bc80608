/*
 * Stand-in for the maker's cell communication library (event CellConnectingPausedEvent), which cannot be had.
 * Connection state: a connection try failed; the next try follows after the reconnect frequency.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellConnectingPausedEvent extends CellResponseEvent {
    public CellConnectingPausedEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

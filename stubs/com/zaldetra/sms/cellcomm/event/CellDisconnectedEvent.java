/*
 * Stand-in for the maker's cell communication library (event CellDisconnectedEvent), which cannot be had.
 * Connection state: the connection was closed on request.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellDisconnectedEvent extends CellResponseEvent {
    public CellDisconnectedEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

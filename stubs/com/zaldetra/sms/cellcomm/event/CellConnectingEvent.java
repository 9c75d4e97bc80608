/*
 * Stand-in for the maker's cell communication library (event CellConnectingEvent), which cannot be had.
 * Connection state: a connection to the cell is being opened. Query type "changedcellstatus".
 */
package com.zaldetra.sms.cellcomm.event;

public class CellConnectingEvent extends CellResponseEvent {
    public CellConnectingEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

/*
 * Stand-in for the maker's cell communication library (event CellConnectionDroppedEvent), which cannot be had.
 * Connection state: an open connection was lost; the response is the text for the status bar.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellConnectionDroppedEvent extends CellResponseEvent {
    public CellConnectionDroppedEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

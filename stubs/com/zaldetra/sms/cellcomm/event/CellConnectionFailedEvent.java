/*
 * Stand-in for the maker's cell communication library (event CellConnectionFailedEvent), which cannot be had.
 * Connection state: the cell could not be reached; the response is the text for the status bar.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellConnectionFailedEvent extends CellResponseEvent {
    public CellConnectionFailedEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

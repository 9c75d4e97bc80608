/*
 * Stand-in for the maker's cell communication library (event CellErrorResponseEvent), which cannot be had.
 * A request failed in the cell or on the way; the response says why.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellErrorResponseEvent extends CellResponseEvent {
    public CellErrorResponseEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

/*
 * Stand-in for the maker's cell communication library (event CellNakResponseEvent), which cannot be had.
 * The cell refused a request (negative acknowledgement); the response says why.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellNakResponseEvent extends CellResponseEvent {
    public CellNakResponseEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

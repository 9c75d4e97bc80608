/*
 * Stand-in for the maker's cell communication library (event CellVersionMismatchEvent), which cannot be had.
 * The cell does not know a request of this protocol version.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellVersionMismatchEvent extends CellResponseEvent {
    public CellVersionMismatchEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

/*
 * Stand-in for the maker's cell communication library (event InvalidConnectionEvent), which cannot be had.
 * Connection state: the server answered but is not the cell asked for (wrong name).
 */
package com.zaldetra.sms.cellcomm.event;

public class InvalidConnectionEvent extends CellResponseEvent {
    public InvalidConnectionEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

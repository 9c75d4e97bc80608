/*
 * Stand-in for the maker's cell communication library (event CellActivatedEvent), which cannot be had.
 * Connection state: the passive server of the cell took over and is now active.
 */
package com.zaldetra.sms.cellcomm.event;

public class CellActivatedEvent extends CellResponseEvent {
    public CellActivatedEvent(Object source, String queryType, Object response, int valueType) {
        super(source, queryType, response, valueType);
    }
}

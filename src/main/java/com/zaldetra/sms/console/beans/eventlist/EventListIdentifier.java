package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.ArrayList;

/**
 * An <code>EventListIdentifier</code> object identifies an event list by its
 * cell and its collectors.
 * 
 */
public class EventListIdentifier {
    /**
     * The cell to which the first collector of this
     * <code>EventListIdentifier</code> object belongs.
     */
    private CellIdentifier _cell;

    /**
     * The collectors of the event list
     */
    private ArrayList _collectors;
    
    /**
     * Creation time, part of the hash code
     */
    private long _uniqueIdentifier;

    /**
     * Constructor.
     * 
     * @param collector
     *            The collector to create the identifier for, must be non
     *            <code>null</code>.
     */
    public EventListIdentifier(CollectorIdentifier collector) {
        _collectors = new ArrayList();
        _collectors.add(collector);
        _cell = collector.getCell();
        // The creation time in milliseconds feeds hashCode, so identifiers built at different
        // times usually hash differently even with equal collectors.
        _uniqueIdentifier = System.currentTimeMillis();
    }
    
    /**
     * Constructor.
     * 
     * @param collectors
     *            The collectors to create the identifier for, must be non
     *            <code>null</code>.
     */
    public EventListIdentifier(ArrayList collectors) {
        // The list is kept by reference. Later changes to it change this identifier and its hash
        // code.
        _collectors = collectors;
        _cell = getCellForCollectors(collectors);
        _uniqueIdentifier = System.currentTimeMillis();
    }

    /**
     * @param collectors
     *            the collectors
     * @return the cell of the first collector
     */
    private CellIdentifier getCellForCollectors(ArrayList collectors) {
        CellIdentifier cell;
        // The cell is taken from the first collector; an empty list throws
        // IndexOutOfBoundsException.
        cell = ((CollectorIdentifier) collectors.get(0)).getCell();
        return cell;
    }

    /**
     *
     * Gets the cell to which the collector of this
     * <code>EventListIdentifier</code> object belongs.
     *
     * @return the cell to which the collector of this
     *         <code>EventListIdentifier</code> object belongs.
     */
    public CellIdentifier getCell() {
        return _cell;
    }

    /**
     * Gets the collector.
     * 
     * @return the collector.
     */
    public CollectorIdentifier getCollector() {
        return (CollectorIdentifier) _collectors.get(0);
    }
    
    /**
     * Gets the collectors.
     * 
     * @return the collector list.
     */
    public ArrayList getCollectors() {
        return _collectors;
    }

    /**
     * Tests if the specified <code>EventListIdentifier</code> object is equal
     * to this one.
     * 
     * @param ident
     *            <code>EventListIdentifier</code> object whose equality
     *            with this <code>EventListIdentifier</code> object is to be
     *            tested.
     * @return <code>true</code> if specified <code>EventListIdentifier</code>
     *         object equals this one; <code>false</code> otherwise.
     */
    public boolean equals(EventListIdentifier ident) {
        boolean same = false;
        if (ident instanceof EventListIdentifier) {
            boolean cellTst = ident.getCell().equals(_cell);
            boolean collectorTst = ident.getCollectors().equals(_collectors);
            same = cellTst & collectorTst;
        }
        return same;
    }

    /**
     * Returns a hash code value for the object.
     * 
     * @return a hash code value for this object
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The cast keeps only the low 32 bits of the time, and the int sum may wrap around.
        int code = _cell.hashCode() + _collectors.hashCode() + (int)_uniqueIdentifier;
        return code;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Only the collectors are shown, not the cell.
        return _collectors.toString();
    }
}

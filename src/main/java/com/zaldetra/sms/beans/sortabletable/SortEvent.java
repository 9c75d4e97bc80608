package com.zaldetra.sms.beans.sortabletable;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A class to indicate that a sort order change had happened.
 * It carries the list of headers representing the sort order and
 * the sort direction of each of them.
 */
public class SortEvent extends EventObject
{
    // constants defining direction
    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;
    
    // constants defining order
    public static final int NONE = 0;
    /**
     * Order constants equal a header's slot position plus one and its item index in the sort
     * popup.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    
    // a collection of the headers and their individual sort directions
    private HashMap _directions;
    
    // a list of the orders in which to sort the headers
    private LinkedList _orders;
    
    public SortEvent(Object source, HashMap directions, LinkedList orders)
    {
        super(source);
        
        // The map and list are kept as passed, not copied.
        _directions = directions;
        _orders = orders;
    }
    
    public HashMap getDirections()
    {
        return _directions;
    }
    
    public LinkedList getOrders()
    {
        return _orders;
    }
    
    /**
     * Get an iterator over the sort order
     * 
     * @return     an iterator over the identifiers of the columns to be
     * sorted, in sort priority order
     */
    public Iterator getSortOrder()
    {
        // Iterates column names in priority order, primary first; SortCriteriaMgr never puts
        // placeholders here.
        return _orders.iterator();
    }
    
    /**
     * Get the sort direction for a particular column
     * 
     * @param      slot the column identifier
     * @return     the sort direction
     */
    public int getSortDirection(String slot)
    {
        // consult the direction hash...
        // if it's a member, return the corresponding direction
        // else, return 0
        int direction = 0;
        
        // An unknown column reports 0, the same value as ASCENDING.
        if (_directions.containsKey(slot))
        {
            direction = ((Integer) _directions.get(slot)).intValue();
        }
        
        return direction;
    }
}

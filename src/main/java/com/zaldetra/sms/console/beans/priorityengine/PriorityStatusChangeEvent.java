/*
 * Event carrying a list of cells, which is returned exactly as passed in, for
 * PriorityStatusChangeListener callbacks.
 */
package com.zaldetra.sms.console.beans.priorityengine;

import java.util.EventObject;
import java.util.LinkedList;

class PriorityStatusChangeEvent extends EventObject
{
    private LinkedList _cells;
    
    public PriorityStatusChangeEvent(Object source, LinkedList cells)
    {
        super(source);
        _cells = cells;
    }
   
    public LinkedList getCells()
    {
        return _cells;
    }
}

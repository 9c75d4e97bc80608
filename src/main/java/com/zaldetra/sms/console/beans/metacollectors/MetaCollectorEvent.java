package com.zaldetra.sms.console.beans.metacollectors;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * This class is used to send genereic Event messages for all types of Meta 
 * Collector actions.  <BR>
 *
 */
public class MetaCollectorEvent extends EventObject {

    private LinkedList _list = null;

    /**
     * Creates a new <code>MetaCollectorEvent</code>.
     * @param source The source that generated the Event.
     * @param list A list of metacollectors.
     */
    public MetaCollectorEvent(java.lang.Object source,
    		LinkedList list) {
        super(source);
        _list = list;
    }

    /**
     * Returns the list of metacollectors held by this event.
     * @return the list of metacollectors held by this event.
     */
    public LinkedList getMetaCollectors() {
        // Shallow copy: callers can change the returned list without affecting the event, but the
        // elements are shared. A null list throws here.
        return ((LinkedList)_list.clone());
    }
}

/*
 * Event that carries a source and a collector list; getCollectors returns a shallow clone, so
 * changes to the clone leave the stored list intact.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import java.util.EventObject;
import java.util.LinkedList;

public class CollectorEvent extends EventObject
{
    private LinkedList _list;

    public CollectorEvent( Object source, LinkedList list )
    {
        super(source);
        _list = list;
    }

    public LinkedList getCollectors()
    {
        return (LinkedList)_list.clone();
    }
}

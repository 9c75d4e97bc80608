package com.zaldetra.sms.beans.collectortree;

import java.util.EventObject;
import java.util.LinkedList;

/**
 * Selection change in the collector tree: the identifiers of the selected nodes, in selection
 * order.
 */
@SuppressWarnings("serial")
public class CollectorTreeSelectionEvent extends EventObject
{
    private LinkedList _identifiers;

    public CollectorTreeSelectionEvent(Object source, LinkedList identifiers)
    {
        super(source);
        _identifiers = identifiers;
    }

    public LinkedList getIdentifiers()
    {
        return _identifiers;
    }
}

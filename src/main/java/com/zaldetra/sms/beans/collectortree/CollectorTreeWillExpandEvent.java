/*
 * Event sent before a node expands or collapses, naming that node by Identifier beside the
 * standard source; getSource defers to EventObject.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.Identifier;

import java.util.EventObject;

@SuppressWarnings("serial")
public class CollectorTreeWillExpandEvent extends EventObject
{
    private Identifier _identifier;

    public CollectorTreeWillExpandEvent(Object source, Identifier identifier)
    {
        super(source);
        _identifier = identifier;
    }

    public Identifier getIdentifier()
    {
        return _identifier;
    }

    public Object getSource()
    {
        return super.getSource();
    }
}

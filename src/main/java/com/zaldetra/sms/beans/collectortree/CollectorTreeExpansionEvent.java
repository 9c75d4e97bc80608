/*
 * Event telling expansion listeners which tree node changed, given by its Identifier beside the
 * standard source; getSource just defers to EventObject.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.Identifier;

import java.util.EventObject;

@SuppressWarnings("serial")
public class CollectorTreeExpansionEvent extends EventObject
{
    private Identifier _identifier;

    public CollectorTreeExpansionEvent(Object source, Identifier identifier)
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

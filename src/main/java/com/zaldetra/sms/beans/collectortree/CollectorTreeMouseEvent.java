/*
 * Mouse event for the collector tree that wraps the underlying AWT MouseEvent together with the
 * Identifier of the node concerned.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.Identifier;

import java.awt.event.MouseEvent;
import java.util.EventObject;

@SuppressWarnings("serial")
public class CollectorTreeMouseEvent extends EventObject
{
    /**
     * Kept as given, so listeners can read coordinates, buttons and click count from it.
     */
    private MouseEvent _origMouseEvent;
    private Identifier _identifier;

    public CollectorTreeMouseEvent(Object source, MouseEvent origMouseEvent, Identifier identifier)
    {
        super(source);

        _origMouseEvent = origMouseEvent;
        _identifier = identifier;
    }

    public MouseEvent getMouseEvent()
    {
        return _origMouseEvent;
    }

    public Identifier getIdentifier()
    {
        return _identifier;
    }
}

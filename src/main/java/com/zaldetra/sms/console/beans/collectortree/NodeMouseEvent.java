/*
 * Pairs the identifier of a tree node with the Swing mouse event that touched it. It classifies
 * the node by the identifier's runtime type.
 */
package com.zaldetra.sms.console.beans.collectortree;

import com.zaldetra.sms.util.CellGroupIdentifier;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;

import java.awt.event.MouseEvent;

public class NodeMouseEvent
{
    // Attributes
    MouseEvent   _mouseEvent;
    Identifier   _identifier;

    // Constructor

    public NodeMouseEvent( Identifier identifier, MouseEvent mouseEvent )
    {
        _identifier = identifier;
        _mouseEvent = mouseEvent;
    }

    // Query Methods

    public MouseEvent getMouseEvent()
    {
        return _mouseEvent;
    }

    public Identifier getIdentifier()
    {
        return _identifier;
    }

    /**
     * These tests use instanceof, so a null identifier, or one of none of these three types, makes
     * all three checks false.
     */
    public boolean isCellNode()
    {
        return (_identifier instanceof CellIdentifier);
    }

    public boolean isCollectorNode()
    {
        return (_identifier instanceof CollectorIdentifier);
    }

    public boolean isGroupNode()
    {
        return (_identifier instanceof CellGroupIdentifier);
    }

}

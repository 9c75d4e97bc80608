/*
 * Severity event passed to SeverityChangeListener by fireSeverityChangeEvent, which reads
 * getIdentifier to choose between the cell and collector callbacks.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.Identifier;

import java.awt.Color;
import java.util.EventObject;

@SuppressWarnings("serial")
public class SeverityChangeEvent extends EventObject
{
    public SeverityChangeEvent(Object source, Identifier identifier, Color color)
    {
        super(source);
    }

    public Identifier getIdentifier()
    {
        return null;
    }

    public Color getColor()
    {
        return null;
    }
}

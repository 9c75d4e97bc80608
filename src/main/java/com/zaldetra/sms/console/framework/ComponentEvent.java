/*
 * Base event for component lifecycle notifications that carries only its source, which EventObject
 * rejects when null. AbstractPluggableComponent creates one per notification with itself as the
 * source.
 */
package com.zaldetra.sms.console.framework;

import java.util.EventObject;

/*************************************************************************
 * The base component event.
 *************************************************************************/
public class ComponentEvent
    extends EventObject
{
    // ---------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param source     the event source
     */
    public ComponentEvent (Object source)
    {
        super(source);
    }

}

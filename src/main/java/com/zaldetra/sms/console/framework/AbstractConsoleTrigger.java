/*
 * Trigger base that keeps listeners in a synchronized list. When fired, it calls each listener's
 * triggerFired in the order they were added. A listener added twice is called twice, and remove
 * drops one copy. Name and description are left to subclasses.
 */
package com.zaldetra.sms.console.framework;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**************************************************************************
 * A mostly implemented trigger.
 *
 *************************************************************************/
public abstract class AbstractConsoleTrigger
                implements ConsoleTrigger
{
    protected List _listeners = Collections.synchronizedList(new LinkedList());

    /**
     * Adds a trigger listener.
     */
    @Override
    public void addTriggerListener(ConsoleTriggerListener l)
    {
        _listeners.add(l);
    }

    /**
     * Removes a trigger listener.
     */
    @Override
    public void removeTriggerListener(ConsoleTriggerListener l)
    {
        _listeners.remove(l);
    }

    @Override
    public void fireTrigger()
    {
        // Locks the list for the whole walk, because a synchronized list does not guard its own
        // iterator.
        synchronized (_listeners)
        {
            Iterator i = _listeners.iterator();
            while (i.hasNext())
            {
                ConsoleTriggerListener l = (ConsoleTriggerListener)i.next();
                l.triggerFired();
            }
        }
    }
}

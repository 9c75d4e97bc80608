package com.zaldetra.sms.console.beans.priorityengine;

import java.util.EventListener;

/**
 * PriorityGroupListener defines the interface for objects that wish
 * to be notified when the priority of a priority group changes.
 *
 */
public interface PriorityGroupListener extends EventListener
{
    /**
     * Triggered when a priority group has a priority change
     * 
     * @param event describes the event
     */
    public void groupPriorityChanged(PriorityGroupEvent event);
}

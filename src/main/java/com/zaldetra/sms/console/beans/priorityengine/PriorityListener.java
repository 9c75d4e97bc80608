package com.zaldetra.sms.console.beans.priorityengine;

import java.util.EventListener;

/**
 * PriorityListener defines the interface for objects that wish to be
 * informed when priority changes occur to data currently being monitored
 * by the SMS Console.
 */
public interface PriorityListener extends EventListener
{
    /**
     * Triggers when priority changes occur
     * 
     * @param event describes the event
     */
    public void priorityChanged(PriorityEvent event);
}

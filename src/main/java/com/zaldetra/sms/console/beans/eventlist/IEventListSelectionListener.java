/*
 * Callbacks fired when an event list is selected or deselected.
 */
package com.zaldetra.sms.console.beans.eventlist;

public interface IEventListSelectionListener
{
    public void eventListSelected(EventListSelectionEvent event);
    
    public void eventListDeselected(EventListSelectionEvent event);
}

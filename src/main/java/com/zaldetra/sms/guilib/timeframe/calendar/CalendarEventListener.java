package com.zaldetra.sms.guilib.timeframe.calendar;

import java.util.EventListener;

/**
 * Implement this in order to receive events when the fields are
 * interacted with.
 * @see java.util.EventListener
 */
public interface CalendarEventListener extends EventListener {
    /**
     * Sent when a change is made in the parent, such as selection
     * or clearing of a date.
     * @param dte CalendarEvent describing the event type
     * @see CalendarEvent
     */
    public void dateSelected(CalendarEvent dte);

    /**
     * Informs a Listener that the user has input incorrect
     * data into the fields.
     * @param evt The event fired.
     */
    public void formatErrorDetected(CalendarEvent evt);
}

package com.zaldetra.sms.console.beans.synchronizedeventlist;

/**
 * <p/>
 * Description: This interface defines the available channels on the
 * Component Bus. Each channel correspond to a data type.</p>
 */
public interface SelChannel
{
    /** Specify the name of the data channel for passing list of events. */
    public static final String EVENT_SELECTIONS =
        "event_selections";

    /** Specify the name of the data channel for opening a synchronized event list. */
    public static final String OPEN_SYNCHRONIZED_EVENT_LIST =
        "open_synchronized_event_list";
}

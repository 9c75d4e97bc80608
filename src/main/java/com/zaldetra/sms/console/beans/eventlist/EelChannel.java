package com.zaldetra.sms.console.beans.eventlist;

/**
 * This interface contains constants used for channels in the EventList
 * component.
 *
 */
public interface EelChannel {
    public static final String EVENT_SELECTIONS = "event_selections";

    /**
     * The bus channel the front-end consumes in order to open event lists.
     */
    public static final String OPEN_EVENT_LIST = "open_event_list";

    public static final String OPEN_DASHBOARD_EVENT_LIST = "open_dashboard_event_list";
}

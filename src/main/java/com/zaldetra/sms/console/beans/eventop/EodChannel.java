package com.zaldetra.sms.console.beans.eventop;

/**
 * Channels that handle event details delivery.
 */

public interface EodChannel
{
   // Produces the event detail for the selected cell event
   public static final String PRODUCE_EVENT_DETAIL = "retrieve_event_detail";

   // Produces the event notes upon external requests
   public static final String PRODUCE_EVENT_NOTES = "produce_event_notes";

   /**
    * Channel name for event operations, next to the detail and notes channels.
    */
   public static final String PRODUCE_EVENT_OPERATIONS = "produce_event_operations";

}

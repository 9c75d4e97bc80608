package com.zaldetra.sms.beans.eventlist;

import java.util.EventListener;

/**
 * The listener interface for receiving changes in the selection of events.
 *
 * @see EventList
 */
public interface EventListSelectionListener extends EventListener {

  /**
   * Called when the selection changes.
   *
   * @param event SelectionEvent
   */
  public void eventsSelected(SelectionEvent event);

  /**
   * Called when the selection has been extended. This allows the client
   * to perform some additional actions if the selection has been extended
   * beyond its present range.
   *
   * @param event SelectionExtensionEvent
   */
  public void selectionExtended(SelectionExtensionEvent event);
}

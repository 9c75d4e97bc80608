/*
 * Callback for event view changes, receiving the event view, filters and slot order as strings.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

public interface IEventViewChangedListener {

    void reloadPopupMenu();

    void eventViewChanged(String eventView, String filters, String slotOrder);

    void refreshCurrentView(String eventView, String filters,
            String slotOrder);
}

/*
 * Extends the event list panel contract with one call that takes a map of event list controllers.
 */
package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.view.IEventListPanel;

import java.util.HashMap;

public interface ISynchronizedEventListPanel
        extends IEventListPanel
{
    public void addEventLists(HashMap controllers);
}

/*
 * Factory contract for building an event-list mediator from a tree-view mediator and a console
 * event list, so the concrete mediator type can vary.
 */
package com.zaldetra.sms.console.components.treeview.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EconsoleEventList;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public interface IEventListMediatorCreator {
    public IEventListMediator createMediator(ITreeViewMediator treeViewMediator, EconsoleEventList econEvtLst);
}

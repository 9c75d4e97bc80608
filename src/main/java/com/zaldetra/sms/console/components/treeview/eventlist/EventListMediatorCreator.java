/*
 * Factory that gives the event-list mediator interface its concrete class, building a new
 * EconsoleEventListMediator on each call from the given tree-view mediator and event list.
 */
package com.zaldetra.sms.console.components.treeview.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EconsoleEventList;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public class EventListMediatorCreator implements IEventListMediatorCreator{

    public IEventListMediator createMediator(ITreeViewMediator treeViewMediator, EconsoleEventList econEvtLst){
        return new EconsoleEventListMediator(treeViewMediator, econEvtLst);
    }

}

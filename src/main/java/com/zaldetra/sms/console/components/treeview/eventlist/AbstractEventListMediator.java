/*
 * Base for event-list mediators: it holds a tree-view mediator and the console event list that
 * subclass operations are forwarded to, and it supplies the shared argument-clearing call.
 */
package com.zaldetra.sms.console.components.treeview.eventlist;

import com.zaldetra.sms.console.beans.eventlist.EconsoleEventList;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public abstract class AbstractEventListMediator implements IEventListMediator{

    protected ITreeViewMediator _treeViewMediator;

    protected EconsoleEventList _econEvtLst;

    public AbstractEventListMediator(ITreeViewMediator treeViewMediator, EconsoleEventList econEvtLst) {
        _treeViewMediator = treeViewMediator;
        _econEvtLst = econEvtLst;
    }

    /**
     * Returns the event list's own result unchanged. A null list given to the constructor makes
     * this throw NullPointerException.
     */
    public boolean unsetActionArguments(){
        return _econEvtLst.unsetActionArguments();
    }
}

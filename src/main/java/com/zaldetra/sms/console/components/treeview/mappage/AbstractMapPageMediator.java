/*
 * Base for map-page mediators: it stores the tree-view mediator and the console map page that
 * subclasses forward their operations to. Both fields are protected, so subclasses use them
 * directly.
 */
package com.zaldetra.sms.console.components.treeview.mappage;

import com.zaldetra.sms.console.beans.mappage.EconsoleMapPage;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public abstract class AbstractMapPageMediator implements IMapPageMediator {

    protected ITreeViewMediator _treeViewMediator;

    protected EconsoleMapPage _econMapPage;

    /**
     * There are no null checks here. A null map page shows up later as a NullPointerException in a
     * forwarded call.
     */
    public AbstractMapPageMediator(ITreeViewMediator treeViewMediator, EconsoleMapPage econMapPage) {
        _treeViewMediator = treeViewMediator;
        _econMapPage = econMapPage;
    }

}

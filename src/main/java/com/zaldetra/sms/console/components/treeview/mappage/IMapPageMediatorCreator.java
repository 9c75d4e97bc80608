/*
 * Factory contract that builds a map-page mediator from a tree-view mediator and a console map
 * page, keeping the concrete class out of callers' view.
 */
package com.zaldetra.sms.console.components.treeview.mappage;

import com.zaldetra.sms.console.beans.mappage.EconsoleMapPage;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public interface IMapPageMediatorCreator {
    public IMapPageMediator createMediator(ITreeViewMediator treeViewMediator, EconsoleMapPage econMapPage);
}

/*
 * Default map-page mediator factory. Each call returns a new EconsoleMapPageMediator wired to the
 * given tree-view mediator and map page, with no caching.
 */
package com.zaldetra.sms.console.components.treeview.mappage;

import com.zaldetra.sms.console.beans.mappage.EconsoleMapPage;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public class MapPageMediatorCreator implements IMapPageMediatorCreator {

    public IMapPageMediator createMediator(ITreeViewMediator treeViewMediator, EconsoleMapPage econMapPage){
        return new EconsoleMapPageMediator(treeViewMediator, econMapPage);
    }

}

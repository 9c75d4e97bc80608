package com.zaldetra.sms.console.components.treeview.maptree;

import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

/**
 * Concrete class MapViewMediatorCreator - use to create an interface to the abstract mediator that is used by the lower level code
 */
public class MapViewMediatorCreator implements IMapViewMediatorCreator {

	public IMapViewMediator createMediator(
			ITreeViewMediator treeViewMediator, ConsoleMapTree eventTableTree,
			SynchronizedEventListMediator eventListMediator,
			IMapPageMediator mapPageMediator) {
		
    	// Every call returns a new MapViewMediator, and each one adds its own listener to the
    	// tree. Two calls for the same tree therefore attach two listeners.
    	return new MapViewMediator (treeViewMediator, eventTableTree, eventListMediator, mapPageMediator);
	}

}

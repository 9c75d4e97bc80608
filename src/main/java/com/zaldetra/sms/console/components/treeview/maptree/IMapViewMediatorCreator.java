package com.zaldetra.sms.console.components.treeview.maptree;

import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

/**
 *  Interface IMapViewMediatorCreator was created so in order to give lower level beans (under beans directory) 
 *  ability to create instances of the higher level of mediator(under components directory) without 
 *  being directly dependent on them, mainly by the component's mediator method overload.
 */
public interface IMapViewMediatorCreator {
	/**
	 * Each call builds a new mediator bound to the given tree. The second argument is the
	 * ConsoleMapTree, despite its parameter name.
	 */
	public IMapViewMediator createMediator(
			ITreeViewMediator treeViewMediator, 
			ConsoleMapTree eventTableTree,
			SynchronizedEventListMediator eventListMediator,
			IMapPageMediator mapPageMediator
		);
}

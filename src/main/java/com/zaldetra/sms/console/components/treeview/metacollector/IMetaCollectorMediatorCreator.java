/*
 * Factory contract that builds a meta collector mediator from the tree view mediator, the meta
 * collector bean and the event list mediator, so callers never name a concrete class.
 */
package com.zaldetra.sms.console.components.treeview.metacollector;

import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public interface IMetaCollectorMediatorCreator {
	public IMetaCollectorMediator createMediator(
			ITreeViewMediator treeViewMediator,
			EconsoleMetaCollectors econMetaCol,
			IEventListMediator eventlistMediator);
}

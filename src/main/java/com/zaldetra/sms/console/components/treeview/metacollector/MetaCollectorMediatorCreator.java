/*
 * Default creator. Each call builds a new MetaCollectorMediator, and that constructor registers a
 * listener on econMetaCol, so two calls with the same bean leave two mediators handling its
 * events.
 */
package com.zaldetra.sms.console.components.treeview.metacollector;

import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

public class MetaCollectorMediatorCreator implements
		IMetaCollectorMediatorCreator {

	public IMetaCollectorMediator createMediator(
			ITreeViewMediator treeViewMediator,
			EconsoleMetaCollectors econMetaCol,
			IEventListMediator eventlistMediator) {
		return new MetaCollectorMediator(treeViewMediator, econMetaCol,
				eventlistMediator);
	}

}

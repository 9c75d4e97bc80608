/*
 * Base class for mediators that link a meta collector bean with the tree view and event list
 * mediators. The constructor stores the three collaborators passed in. It also fetches the
 * resource, menu, i18n and toolbar coordinators from TreeViewSingletonFactory, so every subclass
 * can use all seven fields once super returns.
 */
package com.zaldetra.sms.console.components.treeview.metacollector;

import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public abstract class AbstractMetaCollectorMediator implements
		IMetaCollectorMediator {

	protected ITreeViewMediator _treeViewMediator;
	protected EconsoleMetaCollectors _econMetaCol;
	protected IEventListMediator _eventlistMediator;
	protected ResourceCoordinator _resCoord;
	protected MenuCoordinator _menuCoord ;
	protected I18NCoordinator _i18nCoord;
	protected ToolbarCoordinator _toolBarCoord;

	/**
	 * Subclasses depend on these fields being set before their own constructor body runs, for
	 * example to register a listener on _econMetaCol.
	 */
	public AbstractMetaCollectorMediator(ITreeViewMediator treeViewMediator,
			EconsoleMetaCollectors econMetaCol,
			IEventListMediator eventlistMediator) {
		_treeViewMediator = treeViewMediator;
		_econMetaCol = econMetaCol;
		_eventlistMediator = eventlistMediator;
		// shared coordinators come from the singleton factory
		_resCoord = TreeViewSingletonFactory.getResourceInstance();
		_menuCoord = TreeViewSingletonFactory.getMenuInstance();
		_i18nCoord = TreeViewSingletonFactory.getI18NInstance();
		_toolBarCoord = TreeViewSingletonFactory.getToolbarInstance();
	}

}

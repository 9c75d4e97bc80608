/*
 * Holds the state shared by every map-view mediator: the four collaborators passed to the
 * constructor and five coordinators taken from TreeViewSingletonFactory. The class declares
 * IMapViewMediator but implements none of its methods, so a concrete subclass supplies the
 * behaviour. Subclasses read these protected fields directly, and all of them are set once the
 * super constructor returns.
 */
package com.zaldetra.sms.console.components.treeview.maptree;

import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * Class AbstractMapViewMediator - the abstract class for all MapView mediator
 * that should be implemented.
 */
public abstract class AbstractMapViewMediator implements IMapViewMediator {

	protected ITreeViewMediator 		_treeViewMediator;
	protected ConsoleMapTree 		_econMapTree;
	protected SynchronizedEventListMediator _eventlistMediator;
	protected IMapPageMediator 		_mapPageMediator;
	
	//--- all require coordinators ---- //
	protected ResourceCoordinator 		_resCoord;
	protected MenuCoordinator			_menuCoord;
	protected I18NCoordinator			_i18nCoord;
	protected ToolbarCoordinator		_toolBarCoord;
	protected DebugCoordinator 			_debugCoord;
	
	public AbstractMapViewMediator(
		ITreeViewMediator  treeViewMediator, 
		ConsoleMapTree econMapTree,
		SynchronizedEventListMediator eventListMediator,
		IMapPageMediator mapPageMediator
	) {
		// just store
		_treeViewMediator	= treeViewMediator;
		// Collaborators are stored without null checks, so a null surfaces only when a subclass
		// first uses it.
		_econMapTree 		= econMapTree;
		_eventlistMediator 	= eventListMediator;	
		_mapPageMediator	= mapPageMediator;
		
		// Coordinators are not passed in: each is fetched from the factory at construction, so a
		// mediator keeps whatever instances the factory returned at that moment.
		_resCoord   	= TreeViewSingletonFactory.getResourceInstance();
		_menuCoord   	= TreeViewSingletonFactory.getMenuInstance();
		_i18nCoord   	= TreeViewSingletonFactory.getI18NInstance();
		_toolBarCoord 	= TreeViewSingletonFactory.getToolbarInstance();
		_debugCoord 	= TreeViewSingletonFactory.getDebugInstance();
	}
}

package com.zaldetra.sms.console.components.treeview.componentpanel;

import com.zaldetra.sms.console.beans.util.gui.TrioSplitPaneComponentPanel;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

/**
 * <p>Title: TreeViewTrioSplitPane</p>
 */
public class TreeViewTrioSplitPane extends TrioSplitPaneComponentPanel 
{
	/**
	 * Passes "events" to the base panel. The overridden getters supply the base with the tree
	 * view's coordinators from TreeViewSingletonFactory.
	 */
	public TreeViewTrioSplitPane(){
		super("events");
	}

	/**
	 * Returns the configuration coordinator instance
	 * @return the configuration coordinator
	 */
	protected ConfigurationCoordinator getConfigInstance()
	{
		return TreeViewSingletonFactory.getConfigInstance();
	}

	/**
	 * Returns the i18n coordinator instance
	 * @return the i18n coordinator
	 */
	protected I18NCoordinator getI18NInstance()
	{
		return TreeViewSingletonFactory.getI18NInstance();
	}

	/**
	 * Returns the resource coordinator instance
	 * @return the resource coordinator
	 */
	protected ResourceCoordinator getResourceInstance()
	{
		return TreeViewSingletonFactory.getResourceInstance();
	}

	/**
	 * Returns the toolbar coordinator instance
	 * @return the toolbar coordinator
	 */
	protected ToolbarCoordinator getToolbarInstance()
	{
		return TreeViewSingletonFactory.getToolbarInstance();
	}
}

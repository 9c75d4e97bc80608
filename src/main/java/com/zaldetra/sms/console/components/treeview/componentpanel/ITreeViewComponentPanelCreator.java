package com.zaldetra.sms.console.components.treeview.componentpanel;

/**
 * <p>Title: ITreeViewComponentPanelCreator</p>
 */

public interface ITreeViewComponentPanelCreator 
{
	/**
	 * Creates an instance of TreeViewComponentPanel and returns it.
	 * 
	 * @return an instance of a TreeViewComponentPanel
	 */
	public TreeViewComponentPanel createComponentPanel();
}

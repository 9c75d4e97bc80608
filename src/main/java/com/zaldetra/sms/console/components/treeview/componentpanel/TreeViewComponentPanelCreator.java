package com.zaldetra.sms.console.components.treeview.componentpanel;

/**
 * <p>Title: TreeViewComponentPanelCreator</p>
 */
public class TreeViewComponentPanelCreator implements ITreeViewComponentPanelCreator 
{
	/**
	 * Creates an instance of TreeViewComponentPanel and returns it.
	 * 
	 * @return an instance of a TreeViewComponentPanel
	 */
	public TreeViewComponentPanel createComponentPanel()
	{
		// Does not create a new panel; every call returns the shared singleton.
		return TreeViewComponentPanel.getInstance();
	}
}

package com.zaldetra.sms.console.components.treeview.componentpanel;

/**
 * <p>Title: IDetailPane </p>
 * <p>Description: Interface for all details panes.</p>
 */
public interface IDetailPane {

	/**
	 * Show the detail panel
	 * @param show - when true show the panel, false otherwise
	 */

	public void showDetails(boolean show);
}

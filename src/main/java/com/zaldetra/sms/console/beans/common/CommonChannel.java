package com.zaldetra.sms.console.beans.common;

/**
 * Common Channel interface to declare constants shared by the various components of the bundle.
 *
 */
public interface CommonChannel {

	// Channel to be notified when the user press the "Open impact View" option in
	// - the impact topology view in Service View Component
	// - discovery view in the impact topology display panel
	// - the list of entry points on an impacted instance
	public final static String OPEN_IMPACT_VIEW = "serviceViews_open_impact_view";
	/**
	 * Channel names used when a cell is registered in or unregistered from the cell cache.
	 */
	public final static String CELL_REGISTERED_IN_CELLCACHE = "cell_registered_in_cellcache";
	public final static String CELL_UNREGISTERED_FROM_CELLCACHE = "cell_unregistered_from_cellcache";
	/**
	 * Navigation and service name-change channels; subscribers must use these exact strings.
	 */
	public final static String CHANNEL_NAV_COMPONENT_NAME_CHANGE = "navigation.component.name.change";
    public final static String SERVICE_COMPONENT_NAME_CHANGE = "service.component.name.change";
	public final static String CHANNEL_NAV_COMPONENT_CHANGE = "navigation.component.change";
}

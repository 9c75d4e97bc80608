/*
 * Holds the channel name strings used for opening the impact view, cells entering or leaving the
 * cell cache, and navigation component changes.
 */
package com.zaldetra.sms.console.components.services;

public interface ServiceChannel
{
    public final static String OPEN_IMPACT_VIEW = "serviceViews_open_impact_view";
    public final static String CELL_REGISTERED_IN_CELLCACHE = "cell_registered_in_cellcache"; 
    public final static String CELL_UNREGISTERED_FROM_CELLCACHE = "cell_unregistered_from_cellcache"; 
    
	/**
	 * These navigation names are dotted, unlike the underscored names above.
	 */
	public final static String CHANNEL_NAV_COMPONENT_NAME_CHANGE = "navigation.component.name.change";
	public final static String CHANNEL_NAV_COMPONENT_CHANGE = "navigation.component.change";

}

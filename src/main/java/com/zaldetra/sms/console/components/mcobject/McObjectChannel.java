/*
 * Declares string keys for cell and model cache requests, cell state and polling control.
 * Interface fields are implicitly public, static and final, so the constants without modifiers are
 * as public as the rest.
 */
package com.zaldetra.sms.console.components.mcobject;

public interface McObjectChannel {
	final static String KB_MODEL = "mckbcache_model";
	
	final static String CELL_CELLGROUPS = "mccellcache_cellgroups";
	
	
	public final static String CELL_CELLSTATUS = "mccellcache_cellstatus";
	public final static String CELL_EVENTRECEPTIONENABLED = "mccellcache_celleventreceptionenabled";
	public final static String EVENTRECEPTIONENABLED_POLLING_START = "mccellcache_eventreceptionenabled_polling_start";
	public final static String EVENTRECEPTIONENABLED_POLLING_STOP = "mccellcache_eventreceptionenabled_polling_stop";
	public final static String EVENTRECEPTIONENABLED_REQUEST = "mccellcache_eventreceptionenabled_request";
	public final static String METRICSONTIME_REQUEST = "mccellcache_metricstimeon_request";
}

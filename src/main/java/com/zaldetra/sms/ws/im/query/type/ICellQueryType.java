/*
 * Contract for a query type: the keyword that opens a query string and a default class name.
 */
package com.zaldetra.sms.ws.im.query.type;

public interface ICellQueryType {
	
	public static final String DEFAULT_CELL_DATA_CLASS = "CORE_DATA";
	public static final String DEFAULT_CELL_EVENT_CLASS = "CORE_EVENT";
	
	String getQueryType();
	String getDefaultClassName();
}

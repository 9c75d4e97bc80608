/*
 * Enum of the event query keywords; each constant returns its lowercase keyword, which opens a
 * built query, and CORE_EVENT as the default class name.
 */
package com.zaldetra.sms.ws.im.query.type;

public enum CellEventQueryType implements ICellQueryType{

	SELECT("select"),
	GET("get"),
	CLOSE("close"),
	REFRESH("refresh");

	private String queryType;

	private CellEventQueryType(String queryString){
		this.queryType = queryString;
	}

	@Override
	public String getDefaultClassName() {
		return DEFAULT_CELL_EVENT_CLASS;
	}

	@Override
	public String getQueryType(){
		return this.queryType;
	}
}

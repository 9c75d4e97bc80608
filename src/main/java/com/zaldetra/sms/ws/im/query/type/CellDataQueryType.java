/*
 * Enum of the data query keywords; each constant returns its lowercase keyword and CORE_DATA as
 * the default class name.
 */
package com.zaldetra.sms.ws.im.query.type;

public enum CellDataQueryType implements ICellQueryType{

	DSELECT("dselect"),
	DGET("dget"),
	DCLOSE("dclose"),
	DREFRESH("drefresh");

	private String queryType;

	private CellDataQueryType(String queryString){
		this.queryType = queryString;
	}

	@Override
	public String getDefaultClassName() {
		return DEFAULT_CELL_DATA_CLASS;
	}

	@Override
	public String getQueryType(){
		return this.queryType;
	}
}

/*
 * Holds the outcome of one search: cell name, query id, server name, a status code and message,
 * and the list of IMDataInfo entries. Fields are plain serializable properties with no validation,
 * and the status code is kept as text, not a number.
 */
package com.zaldetra.sms.imws.to;

import java.io.Serializable;
import java.util.List;

public class IMDataSearchResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private String cellName;
	private String queryId;
	private List<IMDataInfo> result;
	private String serverName;
	private String statusMsg;
	private String statusCode;
	
	public List<IMDataInfo> getResult() {
		return result;
	}
	public void setResult(List<IMDataInfo> result) {
		this.result = result;
	}
	public String getCellName() {
		return cellName;
	}
	public String getQueryId() {
		return queryId;
	}
	public String getStatusMsg() {
		return statusMsg;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
	/**
	 * The parameter is named statusMessage, but its value goes into statusMsg and is read back by
	 * getStatusMsg.
	 */
	public void setStatusMsg(String statusMessage) {
		this.statusMsg = statusMessage;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	@Override
	public String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append("IMDataSearchResult [cellName=");
	    builder.append(cellName);
	    builder.append(", queryId=");
	    builder.append(queryId);
	    builder.append(", result=");
	    // A null result appends as "null"; otherwise the list's own toString renders each
	    // IMDataInfo element.
	    builder.append(result);
	    builder.append(", serverName=");
	    builder.append(serverName);
	    builder.append(", statusCode=");
	    builder.append(statusCode);
	    // toString prints statusCode before statusMsg, which is the reverse of their declaration
	    // order.
	    builder.append(", statusMsg=");
	    builder.append(statusMsg);
	    builder.append("]");
	    return builder.toString();
	}
	
}

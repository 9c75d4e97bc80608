/*
 * Serializable entry for one event search. It holds server, cell and query identifiers, a status
 * code and message, and the list of IEvent objects found. When Jackson writes it to JSON, null
 * properties are dropped and cellEventCount is always left out.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.eventws.event.IEvent;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

// Properties with null values are left out of the JSON output.
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SearchEventsResults implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mc_ueid;
	private String serverName;
	private String cellName;
	private String queryId;
	/**
	 * Kept as a string. It can be set and read in Java, but it never reaches the JSON output
	 * because its getter is marked JsonIgnore.
	 */
	private String cellEventCount;
	private String statusCode;
	private String statusMsg;
	/**
	 * When null, this property is left out of the JSON entirely under the NON_NULL rule. An empty
	 * list is still written as an empty array.
	 */
	private List<IEvent> eventList;

	public String getMc_ueid() {
		return mc_ueid;
	}

	public void setMc_ueid(String mc_ueid) {
		this.mc_ueid = mc_ueid;
	}

	public String getServerName() {
		return serverName;
	}

	public String getCellName() {
		return cellName;
	}

	public String getQueryId() {
		return queryId;
	}

	@JsonIgnore
	public String getCellEventCount() {
		return cellEventCount;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public List<IEvent> getEventList() {
		return eventList;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setCellEventCount(String cellEventCount) {
		this.cellEventCount = cellEventCount;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public void setEventList(List<IEvent> eventList) {
		this.eventList = eventList;
	}
}

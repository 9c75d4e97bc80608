/*
 * Serializable parameter bag for a cell metadata query: the cell name, the CellInfoType to return,
 * a user name, one event handle and a list of them, and integer monitor type and mode. It has only
 * getters and setters; unset ints read as 0 and unset objects as null.
 */
package com.zaldetra.sms.wscommon.client.response;

import java.io.Serializable;
import java.util.List;

public class CellMetadataQueryContext implements Serializable {

	private static final long serialVersionUID = -6734519291181801337L;
	private String cellName;
	private CellInfoType requestedInfoType;
	private String username;
	private int eventhandle;
	private int monitorType;
	private int mode;
	/**
	 * Kept apart from eventhandle; nothing in this class keeps the single handle and the list in
	 * step.
	 */
	private List<Integer> eventHandleList;

	public String getCellName() {
		return cellName;
	}

	public CellInfoType getRequestedInfoType() {
		return requestedInfoType;
	}

	public String getUsername() {
		return username;
	}

	public int getEventhandle() {
		return eventhandle;
	}

	public int getMonitorType() {
		return monitorType;
	}

	public int getMode() {
		return mode;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public void setRequestedInfoType(CellInfoType requestedInfoType) {
		this.requestedInfoType = requestedInfoType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEventhandle(int eventhandle) {
		this.eventhandle = eventhandle;
	}

	public void setMonitorType(int monitorType) {
		this.monitorType = monitorType;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public List<Integer> getEventHandleList() {
		return eventHandleList;
	}

	public void setEventHandleList(List<Integer> eventHandleList) {
		this.eventHandleList = eventHandleList;
	}

}

/*
 * Serializable holder for the outcome of one file copy on one server: server name, status text and
 * detail message, each defaulting to an empty string rather than null.
 */
package com.zaldetra.sms.sapws.to;

import java.io.Serializable;

public class FileCopyStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serverName = "";
	private String operationStatus = "";
	private String statusDetailMessage = "";
	
	public FileCopyStatusInfo(){
	}
	public String getServerName() {
		return serverName;
	}
	public String getOperationStatus() {
		return operationStatus;
	}
	public String getStatusDetailMessage() {
		return statusDetailMessage;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setOperationStatus(String operationStatus) {
		this.operationStatus = operationStatus;
	}
	public void setStatusDetailMessage(String statusDetailMessage) {
		this.statusDetailMessage = statusDetailMessage;
	}
	/**
	 * Produces text such as "serverName:s1 | operationStatus:OK| statusDetailMessage: done"; the
	 * second separator has no leading space, so the delimiters are not uniform.
	 */
	@Override
	public String toString() {
		return "serverName:" + this.serverName + " | operationStatus:" + this.operationStatus + "| statusDetailMessage: " + this.statusDetailMessage;		
	}
}

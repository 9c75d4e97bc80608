/*
 * Serializable carrier for one cell's outage policy and server name. Its status code and message
 * start out as the OK message.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.util.MessageUtil;
import com.zaldetra.sms.wscommon.util.Messages;

import java.io.Serializable;

public class OutageData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String cellName;
	private String outagePolicy;
	private String statusCode = Messages.MSG_OK;
	/**
	 * Resolved through MessageUtil each time an instance is created, so the default text is
	 * whatever that lookup returns at that moment.
	 */
	private String statusMessage = MessageUtil.getMessage(Messages.MSG_OK);
	private String serverName;
	
	public String getCellName() {
		return cellName;
	}
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	public String getOutagePolicy() {
		return outagePolicy;
	}
	public void setOutagePolicy(String outagePolicy) {
		this.outagePolicy = outagePolicy;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}

/*
 * Base response object sent to clients, carrying a timestamp, a status code and message, optional
 * lists of codes and messages, an error list and an error message. Jackson's NON_NULL inclusion
 * leaves out any field that is still null, so an unset errors list or errorMessage does not appear
 * in the JSON. Subclasses add their own payload fields on top of these.
 */
package com.zaldetra.sms.wscommon.client;

import com.zaldetra.sms.wscommon.rsbuilder.json.serializer.TimestampISOFormatJSONSerializer;
import com.zaldetra.sms.wscommon.util.MessageUtil;
import com.zaldetra.sms.wscommon.util.Messages;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class ClientResponseTO implements Serializable {

	public static final long serialVersionUID = 1L;
	
	private long responseTimeStamp;
	private List<String> errors = null;
	/**
	 * Status starts as the OK code and its looked-up message, so a response reads as successful
	 * unless a caller changes them.
	 */
	private String statusCode = Messages.MSG_OK; // default value 200 OK
	private String statusMsg = MessageUtil.getMessage(Messages.MSG_OK); // default message
	
	private List<String> statusCodes;
	private List<String> statusMessages;
	
	private String errorMessage;

	public ClientResponseTO() {
		errors = null;
	}

	public ClientResponseTO(List<String> errors) {
		this.errors = errors;
	}

	public void setResponseTimeStamp(long timeStamp) {
		responseTimeStamp = timeStamp;
	}

	/**
	 * Jackson writes this long through TimestampISOFormatJSONSerializer instead of as a plain
	 * number.
	 */
	@JsonSerialize(using=TimestampISOFormatJSONSerializer.class)
	public long getResponseTimeStamp() {
		return responseTimeStamp;
	}

	/**
	 * The getter is final and there is no setter, so the error list is fixed by the constructor
	 * used; the no-argument constructor leaves it null, and NON_NULL inclusion then omits it.
	 */
	public final List<String> getErrors() {
		return errors;
	}

	public final String getStatusCode() {
		return statusCode;
	}

	public final void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMessage) {
		this.statusMsg = statusMessage;
	}

	public void setStatusCodes(List<String> statusCodes) {
		this.statusCodes = statusCodes;
	}

	public List<String> getStatusCodes() {
		return this.statusCodes;
	}
	
	public void setStatusMessages(List<String> statusMsgList){
		this.statusMessages = statusMsgList;
	}
	
	public List<String> getStatusMessages(){
		return this.statusMessages;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		// Lists every field except errorMessage.
		StringBuilder buf = new StringBuilder("ClientResponseTO [responseTimeStamp=");
		buf.append(responseTimeStamp);
		buf.append(", errors=");
		buf.append(errors);
		buf.append(", statusCode=");
		buf.append(statusCode);
		buf.append(", statusMsg=");
		buf.append(statusMsg);
		buf.append(", statusCodes=");
		buf.append(statusCodes);
		buf.append(", statusMessages=");
		buf.append(statusMessages);
		buf.append("]");
		return buf.toString(); 
	}
}

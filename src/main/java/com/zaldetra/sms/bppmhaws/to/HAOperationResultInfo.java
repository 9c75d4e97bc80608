/*
 * Holds a detail message plus an untyped map of extra details. The no-argument constructor gives
 * an empty message and an empty HashMap, but the string constructor and both setters store
 * whatever they are given, null included.
 */
package com.zaldetra.sms.bppmhaws.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HAOperationResultInfo implements Serializable {

	private String detailedMessage = "";
	private Map details = new HashMap();

	public Map getDetails() {
		return details;
	}

	/**
	 * Keeps the caller's map reference rather than a copy, so later changes to that map show here.
	 */
	public void setDetails(Map details) {
		this.details = details;
	}

	public HAOperationResultInfo() {
		detailedMessage = "";
	}

	public HAOperationResultInfo(String detailResponse) {
		this.detailedMessage = detailResponse;
	}

	public String getDetailedMessage() {
		return detailedMessage;
	}

	public void setDetailedMessage(String detailedMessage) {
		this.detailedMessage = detailedMessage;
	}
}

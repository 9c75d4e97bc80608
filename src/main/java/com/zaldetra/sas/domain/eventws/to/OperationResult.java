/*
 * Pairs an event id with the outcome of an operation on that event, held as an untyped Object.
 */
package com.zaldetra.sas.domain.eventws.to;

import java.io.Serializable;

public class OperationResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are package-private, so classes in this package can use them without the
	 * accessors.
	 */
	String eventId;
	Object operationResult;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public Object getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(Object operationResult) {
		this.operationResult = operationResult;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null id or a null result prints as the text null.
		StringBuilder builder = new StringBuilder();
		builder.append("OperationResult [eventId=").append(eventId).append(", operationResult=").append(operationResult)
				.append("]");
		return builder.toString();
	}
}

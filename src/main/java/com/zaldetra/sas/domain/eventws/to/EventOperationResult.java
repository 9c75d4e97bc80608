/*
 * Serializable holder that splits per-event OperationResult entries into a failed list and a
 * successful list. Both lists stay null until set.
 */
package com.zaldetra.sas.domain.eventws.to;

import java.io.Serializable;
import java.util.List;

public class EventOperationResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<OperationResult> failedQueue;
	private List<OperationResult> successQueue;

	public List<OperationResult> getFailedQueue() {
		return failedQueue;
	}

	public void setFailedQueue(List<OperationResult> failedQueue) {
		this.failedQueue = failedQueue;
	}

	public List<OperationResult> getSuccessQueue() {
		return successQueue;
	}

	public void setSuccessQueue(List<OperationResult> successQueue) {
		this.successQueue = successQueue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints each list through its own toString, so each entry shows as its OperationResult
		// text. A list that was never set prints as null.
		StringBuilder builder = new StringBuilder();
		builder.append("EventOperationResult [failedQueue=").append(failedQueue).append(", successQueue=")
				.append(successQueue).append("]");
		return builder.toString();
	}
}

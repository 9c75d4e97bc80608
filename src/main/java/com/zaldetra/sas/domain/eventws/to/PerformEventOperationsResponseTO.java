/*
 * Client response wrapping an EventOperationResult, which holds the failed and the successful
 * per-event results of the operations performed.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class PerformEventOperationsResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;
	private EventOperationResult operationResult;

	public EventOperationResult getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(EventOperationResult operationResult) {
		this.operationResult = operationResult;
	}
}

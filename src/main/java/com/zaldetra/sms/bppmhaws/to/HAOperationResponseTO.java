/*
 * Carries the result of an HA operation on top of the inherited ClientResponseTO fields, exposed
 * through one getter and setter pair.
 */
package com.zaldetra.sms.bppmhaws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class HAOperationResponseTO extends ClientResponseTO {
	private HAOperationResultInfo result;

	public HAOperationResultInfo getResult() {
		return result;
	}

	public void setResult(HAOperationResultInfo result) {
		this.result = result;
	}
}

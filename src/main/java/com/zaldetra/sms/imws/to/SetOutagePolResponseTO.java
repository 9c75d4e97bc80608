/*
 * Extends ClientResponseTO with a list of IMDataResult entries. The list is stored and returned by
 * reference, or null if never set.
 */
package com.zaldetra.sms.imws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class SetOutagePolResponseTO extends ClientResponseTO {

	private static final long serialVersionUID = 1L;
	
	private List<IMDataResult> response;

	public List<IMDataResult> getResponse() {
		return response;
	}

	public void setResponse(List<IMDataResult> response) {
		this.response = response;
	}

}

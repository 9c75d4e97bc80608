/*
 * Client response whose payload is a list of OutageData entries, stored by reference.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class OutagePolicyDataResponseTO extends ClientResponseTO
{
	private static final long serialVersionUID = 1L;
	
	private List<OutageData> response;

	public List<OutageData> getResponse() {
		return response;
	}

	public void setResponse(List<OutageData> response) {
		this.response = response;
	}
}

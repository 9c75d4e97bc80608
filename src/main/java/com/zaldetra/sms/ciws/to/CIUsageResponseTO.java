/*
 * Wraps a CiUsageInfo as the payload of a client response. Unlike its sibling responses, it has no
 * constructor that takes an error list.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sas.domain.ws.ci.CiUsageInfo;
import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class CIUsageResponseTO extends ClientResponseTO {

	private CiUsageInfo response;
	
	/**
	 * Default constructor
	 */
	public CIUsageResponseTO()
	{
		super();
	}
	
	/**
	 * Sets only the usage payload; any errors have to be set through the inherited API.
	 */
	public CIUsageResponseTO(CiUsageInfo input)
	{
		super();
		this.response = input;
	}
	
	public CiUsageInfo getResponse() {
		return response;
	}

	public void setResponse(CiUsageInfo cis) {
		this.response = cis;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("CIUsageResponseTO [response=")
				.append(response)
				.append("]");
		// Prefixes the inherited toString text, then adds "CIUsageResponseTO [response=...]".
		return super.toString() + builder.toString();
	}

}

package com.zaldetra.sas.domain.ws.bw;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

/**
 * Client response for cross launch web service call.
 */

public class CrossLaunchResponseTo extends ClientResponseTO
{
	/** see {@link CrossLaunchResponseInfo} */
	private CrossLaunchResponseInfo response;

	/**
	 * @param response the response info
	 */
	public CrossLaunchResponseTo(CrossLaunchResponseInfo response)
	{
		this.response =response;
	}

	/**
	 * @return the response
	 */
	public CrossLaunchResponseInfo getResponse()
	{
		return response;
	}

	/**
	 * @param cleanupInfo the response to set
	 */
	public void setResponse(CrossLaunchResponseInfo cleanupInfo)
	{
		this.response = cleanupInfo;
	}

	@Override
	public String toString()
	{
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append("CrossLaunchResponseTo [response=");
		// Only the response status appears in the text, not the rest of the response info.
		strBuilder.append(response.getStatus());
		strBuilder.append(" ] ");
		// The parent's text comes first, followed by this class's part.
		return super.toString() + strBuilder.toString();
	}
}

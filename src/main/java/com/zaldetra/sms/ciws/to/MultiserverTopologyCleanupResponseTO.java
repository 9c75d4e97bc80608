/*
 * Wraps a MultiserverTopologyCleanupInfo as the payload of a client response.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.target.MultiserverTopologyCleanupInfo;

public class MultiserverTopologyCleanupResponseTO extends ClientResponseTO {

	private MultiserverTopologyCleanupInfo response;

	/**
	 * This is the only constructor, so an instance always starts from a given cleanup info, which
	 * may still be null.
	 */
	public MultiserverTopologyCleanupResponseTO(MultiserverTopologyCleanupInfo info) {
		super();
		this.response = info;
	}

	public MultiserverTopologyCleanupInfo getResponse() {
		return response;
	}

	public void setResponse(MultiserverTopologyCleanupInfo cleanupInfo) {
		this.response = cleanupInfo;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder() ;
		strBuilder.append("MultiserverTopologyCleanupResponseTO [response=");
		// Only the status of the cleanup info is printed, not the whole object; if response is
		// null, this call throws a NullPointerException.
		strBuilder.append(response.getStatus()) ;
		strBuilder.append(" ] ");
		return super.toString() + strBuilder.toString();
	}
}

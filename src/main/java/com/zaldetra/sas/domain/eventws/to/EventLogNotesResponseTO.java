/*
 * Client response carrying an untyped result list next to the ClientResponseTO data; the list is
 * kept and returned as the same reference.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class EventLogNotesResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;
	private List<Object> responseList;

	public void setResponseList(List<Object> responseList) {
		this.responseList = responseList;
	}
	public List<Object> getResponseList() {
		return responseList;
	}
}

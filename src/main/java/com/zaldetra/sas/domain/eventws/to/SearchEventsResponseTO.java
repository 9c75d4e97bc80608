/*
 * Client response carrying a typed list of SearchEventsResults entries. The list is stored by
 * reference and is null until setResponseList supplies one.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class SearchEventsResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;
	private List<SearchEventsResults> responseList;

	public void setResponseList(List<SearchEventsResults> responseList) {
		this.responseList = responseList;
	}
	public List<SearchEventsResults> getResponseList() {
		return responseList;
	}
}

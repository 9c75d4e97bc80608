/*
 * Client response wrapping one SearchEventResultsWithCount with its status and severity count
 * maps; it stays null until setEventCountResult is called.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class SearchEventsCountsResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;

	private SearchEventResultsWithCount eventCountResult;

	public SearchEventResultsWithCount getEventCountResult() {
		return eventCountResult;
	}

	public void setEventCountResult(SearchEventResultsWithCount eventCountResult) {
		this.eventCountResult = eventCountResult;
	}

}

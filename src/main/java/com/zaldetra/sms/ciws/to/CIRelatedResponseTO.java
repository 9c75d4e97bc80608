/*
 * Wraps a CIRelatedInfo as the payload of a client response, with an optional error list passed to
 * ClientResponseTO.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.target.CIRelatedInfo;

import java.util.List;

public class CIRelatedResponseTO extends ClientResponseTO {

	private CIRelatedInfo response;

	public CIRelatedResponseTO() {
		super();
	}

	public CIRelatedResponseTO(CIRelatedInfo ciRelated) {
		super();
		this.response = ciRelated;
	}

	/**
	 * Both the error list and the related-CI data are kept; neither excludes the other.
	 */
	public CIRelatedResponseTO(List<String> errors, CIRelatedInfo ciRelated) {
		super(errors);
		this.response = ciRelated;
	}

	public CIRelatedInfo getResponse() {
		return response;
	}

	public void setResponse(CIRelatedInfo response) {
		this.response = response;
	}

}

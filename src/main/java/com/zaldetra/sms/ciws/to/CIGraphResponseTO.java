/*
 * Wraps a CIGraphInfo as the payload of a client response, optionally with an error list passed to
 * ClientResponseTO.
 */
package com.zaldetra.sms.ciws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.target.CIGraphInfo;

import java.util.List;

public class CIGraphResponseTO extends ClientResponseTO {

	private CIGraphInfo response;

	public CIGraphResponseTO() {
		super();
	}

	public CIGraphResponseTO(CIGraphInfo ciGraph) {
		super();
		this.response = ciGraph;
	}

	/**
	 * Passes the error strings to the superclass and still keeps the graph, so a response can
	 * carry both errors and partial data.
	 */
	public CIGraphResponseTO(List<String> errors, CIGraphInfo ciGraph) {
		super(errors);
		this.response = ciGraph;
	}

	public CIGraphInfo getResponse() {
		return response;
	}

	public void setResponse(CIGraphInfo ciModel) {
		this.response = ciModel;
	}
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder() ; 
		strBuilder.append("CIGraphResponseTO [response=");
		strBuilder.append(response) ;
		strBuilder.append(" ] ");
		// The inherited text comes first, then this class's part, e.g. "<super
		// text>CIGraphResponseTO [response=<graph> ] ".
		return super.toString() + strBuilder.toString();
	}


}

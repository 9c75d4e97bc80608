/*
 * Extends ClientResponseTO with a list of CLURL values, which stays null until it is set.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class CLResponseTO extends ClientResponseTO {

	private List<CLURL> CLURLs;

	public List<CLURL> getCLURLs() {
		return CLURLs;
	}

	public void setCLURLs(List<CLURL> CLURLs) {
		this.CLURLs = CLURLs;
	}

}

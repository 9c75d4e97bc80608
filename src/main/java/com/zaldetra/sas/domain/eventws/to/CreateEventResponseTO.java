/*
 * Client response that adds a single mc_ueid string to what ClientResponseTO carries.
 */
package com.zaldetra.sas.domain.eventws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class CreateEventResponseTO extends ClientResponseTO{
	
	private String mc_ueid;

	public String getMc_ueid() {
		return mc_ueid;
	}

	public void setMc_ueid(String mc_ueid) {
		this.mc_ueid = mc_ueid;
	}

	
}

/*
 * Web service response that carries one CIGroup and its own EResponseStatus field on top of
 * ClientResponseTO. The getCIGroups and setCIGroups pair holds a single CIGroup object.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

public class DeviceGroupCIInfoResponseTO extends ClientResponseTO{
	private	EResponseStatus status;
	private CIGroup ciGroup;
	
	public CIGroup getCIGroups() {
		return ciGroup;
	}
	public void setCIGroups(CIGroup CIs) {
		this.ciGroup = CIs;
	}
	public EResponseStatus getStatus() {
		return status;
	}
	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	
}

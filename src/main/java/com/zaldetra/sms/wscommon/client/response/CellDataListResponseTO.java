/*
 * Response transfer object that adds one CellDataResources payload to ClientResponseTO; the
 * one-argument constructor or the setter stores it, and the no-argument constructor leaves it
 * null.
 */
package com.zaldetra.sms.wscommon.client.response;

import com.zaldetra.sas.domain.celldata.CellDataResources;
import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.io.Serializable;

public final class CellDataListResponseTO
		extends
			ClientResponseTO
		implements
			Serializable {
	private static final long serialVersionUID = -3946569706207319084L;
	private CellDataResources resources;

	public CellDataListResponseTO() {
	}

	public CellDataListResponseTO(CellDataResources iresources) {
		resources = iresources;
	}

	public CellDataResources getResources() {
		return resources;
	}

	public void setResources(CellDataResources resources) {
		this.resources = resources;
	}

}

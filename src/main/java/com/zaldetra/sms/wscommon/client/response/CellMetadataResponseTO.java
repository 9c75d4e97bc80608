/*
 * Response transfer object that adds a single CellMetadataInfo payload to ClientResponseTO; the
 * payload stays null until setCellMetadata is called.
 */
package com.zaldetra.sms.wscommon.client.response;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

public class CellMetadataResponseTO extends ClientResponseTO {

	private static final long serialVersionUID = 8468504920999791587L;
	private CellMetadataInfo cellMetadata;

	public CellMetadataInfo getCellMetadata() {
		return cellMetadata;
	}

	public void setCellMetadata(CellMetadataInfo cellMetadata) {
		this.cellMetadata = cellMetadata;
	}
}

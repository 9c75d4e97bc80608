/*
 * Metrics data object whose type is set to EVENT_COLLECTOR when it is constructed.
 */
package com.zaldetra.sas.domain.event;

import com.zaldetra.sas.domain.NGPMetricsObjectData;

public class EventCollectorMetricsDataObject extends NGPMetricsObjectData {
	
	private static final long serialVersionUID = -2993300559038019979L;

	public EventCollectorMetricsDataObject() {
		setType(EVENT_COLLECTOR);
	}

	
}

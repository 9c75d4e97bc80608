/*
 * Metrics data object whose type is set to EVENT_COLLECTION when it is constructed.
 */
package com.zaldetra.sas.domain.event;

import com.zaldetra.sas.domain.NGPMetricsObjectData;

public class EventCollectionMetricsDataObject extends NGPMetricsObjectData {
	
	private static final long serialVersionUID = 6094900847413509830L;

	public EventCollectionMetricsDataObject() {
		setType(EVENT_COLLECTION);
	}

	
}

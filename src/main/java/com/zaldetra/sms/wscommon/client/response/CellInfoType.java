/*
 * Choices for CellMetadataQueryContext.requestedInfoType; ALL is one of the five.
 */
package com.zaldetra.sms.wscommon.client.response;

public enum CellInfoType {
	EVENT_CLASSES, OPERATIONS, CONN_INFO, ENUMS, ALL;
}

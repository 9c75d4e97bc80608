/*
 * Enum whose only constant, BPPM_SERVERS, names a registered component type.
 */
package com.zaldetra.sms.wscommon.client.request;

public enum RegisteredComponentType {
	BPPM_SERVERS;
}

/*
 * Serializable holder for one key string and its value string, set and read through plain
 * accessors; either may be null, and toString prints both as they are.
 */
package com.zaldetra.sms.wscommon.client.response;

import java.io.Serializable;

/**
 * One looked-up key and its value.
 */
public class LookupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "LookupInfo [key=" + key + ", value=" + value + "]";
	}
}

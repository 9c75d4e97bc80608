package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * A name and its value, as a monitor lists its configuration and control settings.
 */
public class NameValueData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "NameValueData [name=" + name + ", value=" + value + "]";
	}
}

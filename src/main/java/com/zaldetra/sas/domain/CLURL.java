/*
 * Serializable name and URL pair whose fields both start null. The URL is stored exactly as given,
 * with no parsing or validation.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * A named cross-launch URL.
 */
public class CLURL implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "CLURL [name=" + name + ", url=" + url + "]";
	}
}

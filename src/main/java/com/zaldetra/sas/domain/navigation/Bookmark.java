/*
 * Plain name and URL pair with both fields starting null and the URL stored unchecked. Unlike
 * CLURL, it does not implement Serializable.
 */
package com.zaldetra.sas.domain.navigation;

/**
 * A named bookmark of the navigation accordion.
 */
public class Bookmark {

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
		return "Bookmark [name=" + name + ", url=" + url + "]";
	}
}

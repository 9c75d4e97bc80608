/*
 * Bundles an array of NGPMetricsObjectData with a view configuration string, a user data
 * configuration string and a map of default data configuration. It is a plain holder with no
 * logic, and each getter returns the stored reference unchanged.
 */
package com.zaldetra.sas.domain;

import java.util.Map;

public class NGPMetricsViewData {
	
	private String viewConfig;
	private String userDataConfig;
	private Map<String, String> defaultDataConfig;
	private NGPMetricsObjectData[] data;
	
	public NGPMetricsObjectData[] getData() {
		return data;
	}

	public void setData(NGPMetricsObjectData[] data) {
		this.data = data;
	}

	public String getViewConfig() {
		return viewConfig;
	}

	public void setViewConfig(String userViewConfig) {
		this.viewConfig = userViewConfig;
	}

	public String getUserDataConfig() {
		return userDataConfig;
	}

	public void setUserDataConfig(String userDataConfig) {
		this.userDataConfig = userDataConfig;
	}

	public Map<String, String> getDefaultDataConfig() {
		return defaultDataConfig;
	}

	public void setDefaultDataConfig(
			Map<String, String> defaultDataConfig) {
		this.defaultDataConfig = defaultDataConfig;
	}

}

/*
 * Exposes a monitored object's MO name and its display name.
 */
package com.zaldetra.sas.domain.ci;

public interface MonitorInfo {

	public String getMOName();
	public String getDisplayName();
	
}

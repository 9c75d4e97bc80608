/*
 * Threshold that was crossed, adding the time since violation and the source severity string.
 */
package com.zaldetra.sas.domain.ci;

public interface ViolatedThresholdInfo extends ThresholdInfo{
	long getTimeSinceViolated();
	String getSourceSeverity();
}

/*
 * Read-only view of one monitored object: its monitor info, its thresholds, with an overload
 * taking a baseline string, and its violated thresholds.
 */
package com.zaldetra.sas.domain.ci;

import java.util.List;

public interface MOThresholdInfo {
	List<ThresholdInfo> getThresholdInfo();

	List<ThresholdInfo> getThresholdInfo(String baseLine);

	List<ViolatedThresholdInfo> getViolatedThresholdInfo();

	MonitorInfo getMOInfo();

}

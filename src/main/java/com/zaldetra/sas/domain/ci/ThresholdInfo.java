/*
 * Describes one threshold: duration, comparison, value, baseline, severity and unit.
 */
package com.zaldetra.sas.domain.ci;

public interface ThresholdInfo {

	int getDuration();
	ComparisionCondition getComparison();
	float getThreshold();
	String getBaseLine();
	ThresholdSeverity getSeverity();
	String getUnit();
}

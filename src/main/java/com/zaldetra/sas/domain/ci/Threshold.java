/*
 * Serializable bean for one threshold rule: a comparison, a float limit, a duration, a baseline, a
 * severity and a unit. Each field is read and written through plain accessors, and none is checked
 * against another.
 */
package com.zaldetra.sas.domain.ci;

import java.io.Serializable;

/**
 * One threshold rule of a monitored attribute, the plain form of ThresholdInfo.
 */
public class Threshold implements ThresholdInfo, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No unit is stored with the duration, and toString prints the number bare after the word for.
	 */
	private int duration;
	private ComparisionCondition comparison;
	/**
	 * A float, so a limit keeps only about seven significant digits.
	 */
	private float threshold;
	private String baseLine;
	private ThresholdSeverity severity;
	private String unit;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public ComparisionCondition getComparison() {
		return comparison;
	}

	public void setComparison(ComparisionCondition comparison) {
		this.comparison = comparison;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public String getBaseLine() {
		return baseLine;
	}

	public void setBaseLine(String baseLine) {
		this.baseLine = baseLine;
	}

	public ThresholdSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(ThresholdSeverity severity) {
		this.severity = severity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		// Example: a comparison whose toString gives >, a threshold of 90, unit % and duration 5
		// print as Threshold [>90.0 % for 5, severity=..., baseLine=...]. The comparison and the
		// value are joined with no space between them.
		return "Threshold [" + comparison + threshold + " " + unit + " for " + duration + ", severity=" + severity
				+ ", baseLine=" + baseLine + "]";
	}
}

package com.zaldetra.sas.domain.cloud;

import java.util.List;

/**
 * Summarizes one threshold outcome plus a breakdown by severity. All fields start null or 0, and
 * nothing here checks one field against another.
 */
public class SeverityAggregateDataObject {

	private List<SeverityDetailDataObject> severities;
	private String thresholdResultSeverity;
    private String thresholdSourceSeverity;
    /**
     * Starts at 0. Its unit is whatever the code that sets it uses.
     */
    private long thresholdTime;
    /**
     * Stored as a float, so only about seven significant digits survive. For example, 12345678.9
     * is stored as 12345679. The doubles in CloudMetricsDataObject keep more precision.
     */
    private float thresholdValue;
    /**
     * Kept as text and never interpreted here, so the code that compares thresholdValue must parse
     * it.
     */
    private String thresholdValueComparison;
	/**
	 * @return the severities
	 */
	public List<SeverityDetailDataObject> getSeverities() {
		return severities;
	}
	/**
	 * @param severities the severities to set
	 */
	public void setSeverities(List<SeverityDetailDataObject> severities) {
		this.severities = severities;
	}
	/**
	 * @return the thresholdResultSeverity
	 */
	public String getThresholdResultSeverity() {
		return thresholdResultSeverity;
	}
	/**
	 * @param thresholdResultSeverity the thresholdResultSeverity to set
	 */
	public void setThresholdResultSeverity(String thresholdResultSeverity) {
		this.thresholdResultSeverity = thresholdResultSeverity;
	}
	/**
	 * @return the thresholdSourceSeverity
	 */
	public String getThresholdSourceSeverity() {
		return thresholdSourceSeverity;
	}
	/**
	 * @param thresholdSourceSeverity the thresholdSourceSeverity to set
	 */
	public void setThresholdSourceSeverity(String thresholdSourceSeverity) {
		this.thresholdSourceSeverity = thresholdSourceSeverity;
	}
	/**
	 * @return the thresholdTime
	 */
	public long getThresholdTime() {
		return thresholdTime;
	}
	/**
	 * @param thresholdTime the thresholdTime to set
	 */
	public void setThresholdTime(long thresholdTime) {
		this.thresholdTime = thresholdTime;
	}
	/**
	 * @return the thresholdValue
	 */
	public float getThresholdValue() {
		return thresholdValue;
	}
	/**
	 * @param thresholdValue the thresholdValue to set
	 */
	public void setThresholdValue(float thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
	/**
	 * @return the thresholdValueComparison
	 */
	public String getThresholdValueComparison() {
		return thresholdValueComparison;
	}
	/**
	 * @param thresholdValueComparison the thresholdValueComparison to set
	 */
	public void setThresholdValueComparison(String thresholdValueComparison) {
		this.thresholdValueComparison = thresholdValueComparison;
	}
}

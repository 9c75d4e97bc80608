package com.zaldetra.sas.domain.cloud;

/**
 * One severity and its share. Percent starts at 0, and nothing here keeps it within 0..100 or
 * makes the shares in a list add up to 100.
 */
public class SeverityDetailDataObject {

	private String severity;
	private int percent;
	/**
	 * @return the severity
	 */
	public String getSeverity() {
		return severity;
	}
	/**
	 * @param severity the severity to set
	 */
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	/**
	 * @return the percent
	 */
	public int getPercent() {
		return percent;
	}
	/**
	 * @param percent the percent to set
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}
}

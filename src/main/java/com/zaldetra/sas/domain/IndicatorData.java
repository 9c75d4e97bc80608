package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Latest value of one metric indicator of a managed object, with its severity.
 * Travels inside NGPMetricsObjectData.writeExternal, so it is Serializable.
 */
public class IndicatorData implements Serializable {

	private static final long serialVersionUID = 1L;

	private double value;
	private String severity;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	@Override
	public String toString() {
		return "IndicatorData [value=" + value + ", severity=" + severity + "]";
	}
}

/*
 * Serializable reading of one named utilization value together with its unit. The value is a
 * double stored as given, so nothing keeps it within a range such as 0 to 100, and the unit is
 * free text.
 */
package com.zaldetra.sas.domain.topology;

import java.io.Serializable;

/**
 * One utilization reading (CPU, memory, ...) of a CI: name, value and unit.
 */
public class UtilizationAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Holds zero until setValue is called, and that cannot be told apart from a real reading of
	 * zero.
	 */
	private double value;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "UtilizationAttribute [name=" + name + ", value=" + value + ", unit=" + unit + "]";
	}
}

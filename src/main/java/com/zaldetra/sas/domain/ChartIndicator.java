package com.zaldetra.sas.domain;

/**
 * A named line of a chart; type is the name of a ChartIndicatorType. Subclasses carry the points.
 */
public abstract class ChartIndicator {

	private String name;
	private String type;

	public ChartIndicator() {
	}

	public ChartIndicator(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

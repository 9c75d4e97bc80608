package com.zaldetra.sas.domain;

/**
 * Number of items at one severity or priority; description holds the severity or priority name
 * (NGPSeverity or NGPPriority value).
 */
public class Counter {

	private String description;
	private int count;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return description + ":" + count;
	}
}

/*
 * Serializable pair of a CI class name and a count, with no checks on either value. A new instance
 * holds a null class and a count of zero.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Count of CIs of one class, like EventConsumption for events.
 */
public class CIConsumption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ciClass;
	/**
	 * A long rather than an int, so counts beyond the int range still fit.
	 */
	private long count;

	public String getCiClass() {
		return ciClass;
	}

	public void setCiClass(String ciClass) {
		this.ciClass = ciClass;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "CIConsumption [ciClass=" + ciClass + ", count=" + count + "]";
	}
}

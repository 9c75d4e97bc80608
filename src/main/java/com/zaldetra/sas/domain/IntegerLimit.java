/*
 * Holds a fixed integer range as an AttributeLimit of DataType.INTEGER; the constructor takes the
 * high bound before the low, and callers must keep that order.
 */
package com.zaldetra.sas.domain;

public class IntegerLimit extends AttributeLimit {

	private int highRange = 0;
	private int lowRange = 0;

	public IntegerLimit(int highRange, int lowRange) {

		super(DataType.INTEGER);

		this.highRange = highRange;
		this.lowRange = lowRange;

	}

	/**
	 * @return the highRange
	 */
	public int getHighRange() {
		return highRange;
	}

	/**
	 * @return the lowRange
	 */
	public int getLowRange() {
		return lowRange;
	}

}

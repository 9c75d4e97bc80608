/*
 * Limit for DECIMAL attributes that holds upper and lower BigDecimal bounds plus a precision. The
 * constructor takes the high bound, then the low bound, then the precision, and stores them as
 * given.
 */
package com.zaldetra.sas.domain;

import java.math.BigDecimal;

public class DecimalLimit 
extends AttributeLimit{

	
	private BigDecimal highRange;
	private BigDecimal lowRange;
	private int precision;
	
	
	public DecimalLimit(BigDecimal highRange, BigDecimal lowRange, int precision){
		super(DataType.DECIMAL);
		this.highRange = highRange;
		this.lowRange = lowRange;
		this.precision = precision;
	}

	public BigDecimal getHighRange() {
		return highRange;
	}

	public BigDecimal getLowRange() {
		return lowRange;
	}

	public int getPrecision() {
		return precision;
	}

	
	
}

/*
 * Describes the allowed values of a currency attribute: a low and high BigDecimal range, a
 * precision, and two Currency arrays. All of these are fixed by the constructor and read back
 * through getters, with no setters.
 */
package com.zaldetra.sas.domain;

import java.math.BigDecimal;

public class CurrencyLimit extends AttributeLimit {

    private BigDecimal highRange;

    private BigDecimal lowRange;

    private int precision;

    private Currency[] allowable;
    
    private Currency[] functional;

    public CurrencyLimit(BigDecimal highRange, BigDecimal lowRange, int precision, Currency[] allowable, 
    		Currency[] functional){
    	// Always passes DataType.CURRENCY to the AttributeLimit constructor, so every instance of
    	// this class carries that type.
    	super(DataType.CURRENCY);
    	this.highRange = highRange;
    	this.lowRange = lowRange;
    	this.precision = precision;
    	// The arrays are assigned directly, not copied, so the caller and
    	// getAllowable/getFunctional share the same array.
    	this.allowable = allowable;
    	this.functional = functional;
    }

	/**
	 * @return the highRange
	 */
	public BigDecimal getHighRange() {
		return highRange;
	}

	/**
	 * @return the lowRange
	 */
	public BigDecimal getLowRange() {
		return lowRange;
	}

	/**
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @return the allowable
	 */
	public Currency[] getAllowable() {
		return allowable;
	}

	/**
	 * @return the functional
	 */
	public Currency[] getFunctional() {
		return functional;
	}
}

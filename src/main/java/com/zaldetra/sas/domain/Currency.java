/*
 * Serializable value holding a currency code and its precision, both set only by the constructor
 * and read back through the getters.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class Currency implements Serializable {

    private String currencyCode;

    private int precision;

    /**
     * Stores both arguments as given, with no checks on null or range.
     */
    public Currency(String currencyCode, int precision){
    	this.currencyCode = currencyCode;
    	this.precision = precision;
    }

	/**
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}
}

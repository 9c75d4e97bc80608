/*
 * Serializable value object for one search condition. All three fields are plain strings with no
 * validation and start null, and toString prints them as given, so an unset field shows as "null".
 * No equals or hashCode is defined, so two conditions with equal fields stay distinct objects.
 */
package com.zaldetra.sms.ciws.internal.to;

import java.io.Serializable;

/**
 * One condition of an internal CI search: attribute, operator and value.
 */
public class CiInternalSearchCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeName;
	private String operator;
	private String value;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "CiInternalSearchCriteria [attributeName=" + attributeName + ", operator=" + operator + ", value=" + value + "]";
	}
}

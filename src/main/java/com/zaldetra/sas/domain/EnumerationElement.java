/*
 * One enumeration member: its value, its index, and a raw Comparable ordering.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface EnumerationElement extends Comparable, Serializable {
	public String getValue();
	public int getIndex();
}

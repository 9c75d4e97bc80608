/*
 * Contract for a named set of enumeration elements that can be listed or looked up by value.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface Enumeration extends Serializable{
	public String getEnumerationName();
	public EnumerationElement[] getEnumeration( );
	public EnumerationElement getEnumerationElement( String element );   
}

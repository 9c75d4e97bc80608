package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * <p>
 * <B>Facet</B> Conatins name and value information for a single facet
 * </p>
 */
public interface Facet extends Serializable {
	/**
	 * Get the name of the facet
	 * 
	 * @return Facet name
	 */
	public String getName();

	/**
	 * Get the value of the facet
	 * 
	 * @return Facet value
	 */
	public String getValue();
}

package com.zaldetra.sas.domain.time;

/**
 * The priority formula enum
 *
 * 0 - WEIGHTED
 * 1 - HIGHEST
 */
public enum PriorityFormula {

	/**
	 * Ordinals are stored as attribute text, so keep this order.
	 */
	WEIGHTED,

	/** take the highest priority */
	HIGHEST,

}

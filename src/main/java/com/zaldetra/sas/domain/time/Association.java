package com.zaldetra.sas.domain.time;

/**
 * Whether a time frame is excluded from or included in a schedule
 */
public enum Association {

	/**
	 * Declaration order fixes the ordinals: EXCLUDED is 0, INCLUDED is 1.
	 */
	EXCLUDED,

	INCLUDED,
}

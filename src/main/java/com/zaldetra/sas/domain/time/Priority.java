package com.zaldetra.sas.domain.time;

/**
 * Priorities by ordinal value:
 *
 * 0 - P5
 * 1 - P4
 * 2 - P3
 * 3 - P2
 * 4 - P1
 */
public enum Priority {

	/** value of 0 */
	PRIORITY_5,

	/** value of 1 */
	PRIORITY_4,

	/** value of 2 */
	PRIORITY_3,

	/** value of 3 */
	PRIORITY_2,

	/** value of 4 */
	PRIORITY_1,
}

/*
 * Two access-control kinds, CELL and CI, with no fields or methods.
 */
package com.zaldetra.sas.domain.accesscontrol;

public enum AccessControlType {
	CELL,
	CI
}

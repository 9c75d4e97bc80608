/*
 * Fixed set of status values a CellContext reports through getStatus.
 */
package com.zaldetra.sas.domain.cell;

import java.io.Serializable;

public enum CellStatus implements Serializable
{
	OK,
	DISCONNECTED,
	UNAUTHORIZED,
	ACTIVE,
	PASSIVE,
	NONE;
}

package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Serializable, like SLA, so an SLA's status can be serialized with it.
 */
public interface SLAStatus extends EnumerationElement, Serializable {
	// nothing, this only identifies interface
}

package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * 
 * This is event status interface.
 * 
 *
 */
public interface EventStatus extends EnumerationElement, Serializable {
}

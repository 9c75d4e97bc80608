/*
 * Event that reports a component's new status together with the status it had before.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface StatusChangeEvent extends Event, Serializable {
	ComponentStatus getStatus();

	ComponentStatus getPreviousStatus();
}

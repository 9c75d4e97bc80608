/*
 * Enum of delivery modes whose single constant is NORMAL.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public enum DeliveryMode implements Serializable {

	NORMAL;
}

package com.zaldetra.sms.util.guid;

import java.util.UUID;

/**
 * Hands out globally unique identifiers, used as the ids of new navigation nodes.
 */
public class GuidFactory {

	/**
	 * A new random unique id in its usual text form, e.g. "3f2b5c1e-7d4a-4e8b-9c0d-1a2b3c4d5e6f".
	 */
	public static String getGuidString() {
		return UUID.randomUUID().toString();
	}
}

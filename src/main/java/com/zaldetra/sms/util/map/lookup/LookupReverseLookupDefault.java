package com.zaldetra.sms.util.map.lookup;

import java.util.List;
import java.util.Map;

/**
 * This is default implementation of the lookup and reverse lookup. This is used when a one-to-many
 * lookup is expected.
 *
 */
public class LookupReverseLookupDefault<KEY, VALUE>
	extends AbstractLookupReverseLookupMechanism<KEY, VALUE> {

	/**
	 * Adds nothing to the base class; the mechanism is one key to many values.
	 */
	public LookupReverseLookupDefault() {
		super();
	}

	/**
	 * The caller's maps are shared, not copied, so both sides see every change.
	 */
	public LookupReverseLookupDefault(
			final Map<KEY, List<VALUE>> lookUpMap,
			final Map<VALUE, KEY> reverseLookUpMap) {
		super(lookUpMap, reverseLookUpMap);
	}

}

package com.zaldetra.sms.util.map.lookup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This an abstract bidirectional lookup mechanism using 2 maps
 * association. LookUpMap is map with key or name of the
 * map as KEY and listValues which is doSomething value for this map as Values.
 * ReverseLookupMap is a map with keys as 1 value listed in listValues etc
 * 
 * Map<KEY, List<VALUE>> lookUpMap; Map<VALUE, KEY> reverseLookUpMap;
 * 
 * Where KEY and VALUES are generics which can be anything
 *
 */
public abstract class AbstractLookupReverseLookupMechanism<KEY, VALUE>
	implements ILookUpAndReverseLookUp<KEY, VALUE> {

	/**
	 * Each VALUE should map to one KEY, and that KEY's list should hold the VALUE; the put and
	 * remove methods below update both maps to keep this.
	 */
	private Map<KEY, List<VALUE>> lookUpMap;

	private Map<VALUE, KEY> reverseLookUpMap;

	/**
	 * ConcurrentHashMap rejects null keys and values, so callers of this instance must not pass
	 * nulls through to the maps.
	 */
	public AbstractLookupReverseLookupMechanism() {
		lookUpMap = new ConcurrentHashMap<KEY, List<VALUE>>();
		reverseLookUpMap = new ConcurrentHashMap<VALUE, KEY>();
	}

	/**
	 * The given maps are used directly, not copied, so outside changes to them show up here.
	 */
	public AbstractLookupReverseLookupMechanism(
			final Map<KEY, List<VALUE>> lookUpMap,
			final Map<VALUE, KEY> reverseLookUpMap) {
		super();
		this.lookUpMap = lookUpMap;
		this.reverseLookUpMap = reverseLookUpMap;
	}

	/**
	 * Checks whether lookup info exists for the given lookup key
	 */
	@Override
	public boolean isLookUpInfoExists(KEY lookupKey) {
		// Null is answered here because a ConcurrentHashMap would throw on containsKey(null).
		if (lookupKey == null) {
			return false;
		}
		return lookUpMap.containsKey(lookupKey);
	}

	/**
	 * Gets the lookup info for the given lookup key
	 */
	@Override
	public List<VALUE> getLookUpInfo(KEY lookupKey, final boolean createNew) {
		List<VALUE> lookUpValue = null;
		if (isLookUpInfoExists(lookupKey)) {
			lookUpValue = lookUpMap.get(lookupKey);
		}
		// With createNew, the empty list is stored before it is returned, so a caller adding to it
		// changes the map.
		if (createNew && lookUpValue == null) {
			lookUpValue = new ArrayList<VALUE>();
			lookUpMap.put(lookupKey, lookUpValue);
		}
		return lookUpValue;
	}

	/**
	 * Puts the lookup info between a lookup key and the list of associated
	 * values
	 */
	@Override
	public void putLookUpInfo(KEY lookupKey, List<VALUE> lookupValue) {
		// A null key or null list leaves both maps unchanged.
		if (lookupKey != null && lookupValue != null) {
			removeLookupReference(lookupKey);
			lookUpMap.put(lookupKey, new ArrayList<VALUE>());
			for (VALUE reverseLookUpKey : lookupValue) {
				putReverseLookUpInfo(reverseLookUpKey, lookupKey);
			}
		}
	}

	/**
	 * Removes the lookup info between a lookup key and the list of values.
	 */
	@Override
	public void removeLookupReference(KEY lookUpKey) {
		if (lookUpKey != null) {
			// Reverse entries are dropped for every value in the removed list.
			if (lookUpMap.containsKey(lookUpKey)) {
				List<VALUE> listReverseLookUpKeys = lookUpMap.get(lookUpKey);
				lookUpMap.remove(lookUpKey);
				for (VALUE reverseLookupValue : listReverseLookUpKeys) {
					reverseLookUpMap.remove(reverseLookupValue);
				}
			}
		}
	}

	/**
	 * Gets the reverse lookup info for the given reverse lookup key
	 */
	@Override
	public KEY getReverseLookUpInfo(VALUE reverseLookUpKey) {
		KEY reverseLookUpValue = reverseLookUpMap.get(reverseLookUpKey);
		return reverseLookUpValue;
	}

	/**
	 * Puts the reverse lookup info for the given reverse lookup key and value
	 */
	@Override
	public void putReverseLookUpInfo(VALUE reverseLookupKey,
			KEY reverseLookupValue) {
		// Nulls are ignored, since the default maps cannot hold them.
		if (reverseLookupKey != null && reverseLookupValue != null) {
			removeReverseLookupReference(reverseLookupKey);
			reverseLookUpMap.put(reverseLookupKey, reverseLookupValue);
			if (isLookUpInfoExists(reverseLookupValue)) {
				List<VALUE> listReverselookupValues = lookUpMap
						.get(reverseLookupValue);
				// The list is changed in place, and the put stores the same list again.
				listReverselookupValues.add(reverseLookupKey);
				lookUpMap.put(reverseLookupValue, listReverselookupValues);
			} else {
				List<VALUE> listReverselookupValues = new ArrayList<VALUE>();
				listReverselookupValues.add(reverseLookupKey);
				lookUpMap.put(reverseLookupValue, listReverselookupValues);
			}
		}
	}

	/**
	 * Removes the reverse lookup info associated with the reverse lookup key.
	 */
	@Override
	public void removeReverseLookupReference(VALUE reverseLookupKey) {
		if (reverseLookupKey != null) {
			KEY lookupKey = reverseLookUpMap.get(reverseLookupKey);
			if (lookupKey != null) {
				List<VALUE> listReverseLookupValues = lookUpMap.get(lookupKey);
				listReverseLookupValues.remove(reverseLookupKey);
				// An emptied list removes its key, so isLookUpInfoExists and isEmpty no longer
				// count it.
				if (listReverseLookupValues.isEmpty()) {
					lookUpMap.remove(lookupKey);
				} else {
					lookUpMap.put(lookupKey, listReverseLookupValues);
				}
			}
			// The reverse entry is removed even when no forward key was found.
			reverseLookUpMap.remove(reverseLookupKey);
		}
	}

	/**
	 * Checks whether the reverse lookup info exists for the given reverse
	 * lookup key.
	 */
	@Override
	public boolean isReverseLookUpInfoExists(VALUE reverseLookUpKey) {
		boolean reverseLookUpValue = reverseLookUpMap
				.containsKey(reverseLookUpKey);
		return reverseLookUpValue;
	}

	/**
	 * Clears the map.
	 */
	@Override
	public void clear() {
		lookUpMap.clear();
		reverseLookUpMap.clear();
	}

	/**
	 * Gets set of all values (the reverse lookup keys).
	 */
	@Override
	public Set<VALUE> getAllValues() {
		// This is the map's live key set, so removing from it also removes reverse entries.
		Set<VALUE> values = reverseLookUpMap.keySet();
		if (values != null) {
			return values;
		}
		return new HashSet<VALUE>();
	}

	/**
	 * Gets set of all lookup keys.
	 */
	@Override
	public Set<KEY> getALLKeys() {
		Set<KEY> keys = lookUpMap.keySet();
		if (keys != null) {
			return keys;
		}
		return new HashSet<KEY>();

	}

	/**
	 * Checks whether the map is empty.
	 */
	@Override
	public boolean isEmpty() {
		// Only the forward map is checked.
		return lookUpMap.size() == 0;
	}

	@Override
	public String toString() {
		return "[LookupMap " + lookUpMap + "][ReverseLookupMap "
				+ reverseLookUpMap + "]";
	}
}

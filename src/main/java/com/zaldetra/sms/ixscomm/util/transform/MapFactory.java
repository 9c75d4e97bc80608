package com.zaldetra.sms.ixscomm.util.transform;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Creates the Map instances used by MapTransform.
 */
public abstract class MapFactory {
	
	/** A factory returning HashMap objects with initial capacity of 16. */
	public static final MapFactory HASH_MAP = new MapFactory() {
		// HashMap has no fixed order, so pairs may be written in a different order than they were
		// read.
		public Map createMap() {
			return new HashMap(16);
		}	
	};

	/** A factory returning LinkedHashMap objects with initial capacity of 16. */
	public static final MapFactory LINKED_HASH_MAP = new MapFactory() {
		public Map createMap() {
			// Keeps insertion order, so pairs are written back in parse order. MapTransform uses
			// this by default.
			return new LinkedHashMap(16);
		}	
	};

	/** A factory returning TreeMap objects. */
	public static final MapFactory TREE_MAP = new MapFactory() {
		public Map createMap() {
			// TreeMap keys must be mutually Comparable and non-null.
			return new TreeMap();
		}	
	};

	public abstract Map createMap();
}

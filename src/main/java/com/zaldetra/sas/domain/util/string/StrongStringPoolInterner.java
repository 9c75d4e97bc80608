package com.zaldetra.sas.domain.util.string;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * implements Strong String interning for Objects and not Collections, Datastructures.
 */
public class StrongStringPoolInterner {

	/**
	 * Each string maps to itself, and the first instance stored becomes the canonical one. Entries
	 * are never removed here, so the map grows with every distinct value.
	 */
	private ConcurrentMap<String, String> stronglyInterendStringMap = new ConcurrentHashMap<String, String>();

	/**
	 * returns back singleTon instance of StrongStringPoolInterner.
	 * 
	 * @return the singleton instance
	 */
	public static StrongStringPoolInterner getInstance() {
		// The static field is set during class initialization, before any call can reach here, so
		// this never returns null.
		return singletonInstance;
	}

	/**
	 * Strongly Intern string if mapping not already done.
	 * 
	 * @param stringToIntern the string to intern
	 * @return the canonical string, or null if the argument is null
	 */
	public String intern(String stringToIntern) {
		if (stringToIntern != null) {
			// putIfAbsent is atomic, so concurrent callers with equal strings all receive the same
			// instance. A null result means this call stored it.
			String canonical = stronglyInterendStringMap.putIfAbsent(stringToIntern, stringToIntern);
			return ((canonical == null) ? stringToIntern : canonical);
		}
		return null;
	}

	// instance created at singleTon class load by the JVM.
	private static final StrongStringPoolInterner singletonInstance = new StrongStringPoolInterner();

	/**
	 * hidden constructor for singleton enforcement.
	 */
	private StrongStringPoolInterner() {

	}
}

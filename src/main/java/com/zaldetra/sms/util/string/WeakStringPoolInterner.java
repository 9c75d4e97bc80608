/*
 * Hands out one shared instance per distinct string value through a process-wide singleton. Its
 * pool lets the garbage collector drop an entry once no caller holds that string.
 */
package com.zaldetra.sms.util.string;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * String interner backed by a weak pool, so unused entries can be garbage collected.
 */
public class WeakStringPoolInterner {
	private Map<String, WeakReference<String>> weakStringInternMap = new WeakHashMap<String, WeakReference<String>>();
	private static final WeakStringPoolInterner singletonInstance = new WeakStringPoolInterner();
	
	public static WeakStringPoolInterner getInstance() {
		return singletonInstance;
	}
	
	public String intern(String value) {
		if (value != null) {
			// WeakHashMap is not synchronized, so every lookup and insert holds the map's lock.
			synchronized(weakStringInternMap) {
				WeakReference<String> currentReference = weakStringInternMap.get(value);
				String currentValue = (currentReference != null) ? currentReference.get() : null;
				if (currentValue != null) {
					return currentValue;
				} else {
					// The argument becomes both key and weak referent, so later equal strings get
					// this instance back.
					weakStringInternMap.put(value, new WeakReference<String>(value));
					return value;
				}
			}
		}
		return null;
	}
}

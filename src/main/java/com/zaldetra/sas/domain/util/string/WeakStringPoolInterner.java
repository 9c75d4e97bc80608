package com.zaldetra.sas.domain.util.string;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Utility to intern Strings weakly
 * Note that these string objects will be 
 * cleaned up by the garbage collector if 
 * not strongly referenced elsewhere.
 * 
 */
public class WeakStringPoolInterner {
    /**
     * Keys are held weakly. The value wraps the same string in a WeakReference, so an entry does
     * not keep its own key alive.
     */
    private Map<String, WeakReference<String>> weakStringInternMap = new WeakHashMap<String, WeakReference<String>>();
    private final static WeakStringPoolInterner singletonInstance = new WeakStringPoolInterner();

    public static  WeakStringPoolInterner getInstance() {
        return singletonInstance;
    }

    public String intern(final String value) {
    	
    	String result = null;
    	if (value != null) {
	        // WeakHashMap is not thread-safe, so the lookup and the insert happen under one lock.
	        synchronized (weakStringInternMap) {
	            WeakReference<String> currentReference =  weakStringInternMap.get(value);
	            // The referent may already have been cleared by the garbage collector. That case
	            // is handled like a missing entry, and the new value is stored.
	            String currentValue = currentReference != null ? currentReference.get() : null ;
	            if (currentValue != null) {
	            	result = currentValue;
	            } else {
	            	weakStringInternMap.put(value, new WeakReference<String>(value));
	                result = value;
	            }
	        }
	    }
    	return result;
    }
}

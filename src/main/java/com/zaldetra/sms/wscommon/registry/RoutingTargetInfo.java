/*
 * Wraps a String-to-String map in a read-only view and compares, hashes and prints it through the
 * nested Type constants. Each constant carries key and persistent flags shared process-wide;
 * keyValues and persistableValues cache the flagged constants once they find any, so the flags
 * must be set before those first calls. equals checks only entries named by key types, hashCode
 * folds lookups for key types and caches the result, compareTo orders by map size and then by
 * every Type-named entry, and toString lists the Type-named entries.
 */
package com.zaldetra.sms.wscommon.registry;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;

public final class RoutingTargetInfo implements Comparable<RoutingTargetInfo> , Serializable {

	public enum Type {

		TARGET_NAME,
		
		TARGET_HOST_NAME,

		TARGET_PORT,

		TARGET_TOKEN,
		
		PROTOCOL,

		SERVER_TYPE,
		
		OPERATORS_CONSOLE_PORT,
		
		OPERATORS_CONSOLE_PROTOCOL,
		
		COMM_FAILURE_COUNT,
		
		COMM_FIRST_FAILURE_TIME,
	
		CELL_NAME,

		INFO_TYPE,
		
		FIRST_HEART_BEAT,
		
		PRIMARY_HOST_NAME,
		
		SECONDARY_HOST_NAME;

		private boolean isKey;
		
		private boolean persistent;
		
		public boolean isPersistent() {
            return this.persistent;
		}
		
        public boolean isKey() {
            return this.isKey;
        }

        public void setKey(boolean isKey) {
            this.isKey = isKey;
        }
		
        /**
         * The argument sets the persistent flag, not the key flag.
         */
        public void setPersistent(boolean isKey) {
            this.persistent= isKey;
        }
        
        private static TreeSet<Type> persistables = new TreeSet<Type>();
		   
        public static TreeSet<Type> persistableValues()
        {
        	// Filled only while empty, so setPersistent calls made after any constant is cached
        	// are not reflected; the returned set is the shared cache itself.
        	if (persistables.isEmpty())
        	{
		       for (Type type:values())
		       {
		    	   if (type.isPersistent())
		    		   persistables.add(type);
		       }
        	}

           return persistables;
        }

        private static TreeSet<Type> keys = new TreeSet<Type>();
		   
        public static TreeSet<Type> keyValues()
        {
        	if (keys.isEmpty())
        	{
        		for (Type type: Type.values())
        		{
        			if (type.isKey())
					{
						keys.add(type);
					}
        		}
        	}
        	
        	return keys;
        
        }
	}

	/**
	 * 0 means not computed yet, so a fold that yields 0 is redone on every call.
	 */
	private int hash = 0;

	private Map<String, String> info = null;

	private RoutingTargetInfo() {
		super();
	}

	private void setInfo(Map<String, String> info) {
		this.info = Collections.unmodifiableMap(info);
	}

	/**
	 * The view does not copy, so later changes to the caller's map show through and can leave the
	 * cached hash stale.
	 */
	public RoutingTargetInfo(Map<String, String> info) {
		super();
		if (info == null) {
			throw new IllegalArgumentException("null input");
		}
		this.info = Collections.unmodifiableMap(info);
	}

	public Map<String, String> getInfo() {
		return info;
	}

	@Override
	public int hashCode() {
		int h = hash;
		if (h == 0) {
			
			if (getInfo() != null) 
			{
				for (Type key: Type.keyValues())
				{
					if (getInfo().get(key) != null)
					{
						h = 31 * h + getInfo().get(key).hashCode();
					}
				}
				hash = h;
			}
		}
		return hash;
	}

	@Override
	public boolean equals(Object routingTargetInfoObject) {
		if (!(routingTargetInfoObject instanceof RoutingTargetInfo)) {
			return false;
		}

		String thisValue = null;
		String thatValue = null;
		
		RoutingTargetInfo routingTargetInfo = (RoutingTargetInfo) routingTargetInfoObject;

		if (routingTargetInfo.getInfo() == this.getInfo()) {
			return true;
		}

		if (routingTargetInfo.getInfo() == null || this.getInfo() == null) {
			return false;
		}

		
		// With no key type flagged, two distinct maps are never equal, even with identical
		// contents.
		if (Type.keyValues().isEmpty())
		{
			return false;
		}
		for (Type key: Type.keyValues())
		{

			thatValue = routingTargetInfo.getInfo().get(key.name());
			
			thisValue = getInfo().get(key.name());
			
			// Both null or equal strings pass; e.g. with only TARGET_HOST_NAME flagged,
			// {TARGET_HOST_NAME=a, PROTOCOL=x} equals {TARGET_HOST_NAME=a, PROTOCOL=y}.
			if ((!(thisValue == thatValue) && !(thatValue != null && thisValue != null && thisValue.equals(thatValue))))
			{
				return false;
			}
			
		}
		
		return true;
	}

	@Override
	public int compareTo(RoutingTargetInfo routingTargetInfo) {
		if (routingTargetInfo == this) {
			return 0;
		}

		if (routingTargetInfo == null) {
			return 1;
		}

		Map<String, String> thisInfo = this.getInfo();
		Map<String, String> thatInfo = routingTargetInfo.getInfo();

		if (thisInfo == thatInfo) {
			return 0;
		}

		if (thisInfo == null) {
			return -1;
		}

		if (thatInfo == null) {
			return 1;
		}

		// Size alone decides first: sizes 3 and 5 give -2 before any value is read.
		if (thisInfo.size() != thatInfo.size()) {
			return thisInfo.size() - thatInfo.size();
		}

		String thisValue;
		String thatValue;
		for (Type type : RoutingTargetInfo.Type.values()) {
			thisValue = thisInfo.get(type.name());
			thatValue = thatInfo.get(type.name());

			// A missing value sorts before a present one; otherwise the first differing Type in
			// declaration order decides by String order.
			if (thisValue != thatValue) {
				if (thisValue == null) {
					return -1;
				}

				if (thatValue == null) {
					return 1;
				}

				int compareValue = thisValue.compareTo(thatValue);
				if (compareValue != 0) {
					return compareValue;
				}
			}

		}
		// Non-key entries count here but not in equals, so maps differing only in an unflagged
		// PROTOCOL are equal yet compare non-zero.
		return 0;
	}

	@Override
	public String toString() {

		StringBuilder stringBuilder = new StringBuilder();
	     if (getInfo() == null ||  Type.values() == null || Type.values().length == 0) {
	           return stringBuilder.toString();
	     }

	     
		for (Type key : Type.values()) {
			String thisValue = getInfo().get(key.name());
			if (thisValue != null) {
				// Every pair gets a trailing comma, e.g. TARGET_HOST_NAME=h1,TARGET_PORT=80, and
				// null info gives an empty string.
				stringBuilder.append(key).append("=").append(thisValue)
						.append(",");
			}

		}
		return stringBuilder.toString();
	}
}

package com.zaldetra.sms.ixscomm.util.props.propertiescache;

import com.zaldetra.sms.ixscomm.util.props.PropertiesCache;
import com.zaldetra.sms.ixscomm.util.props.PropertyManager;

/**
 *  This is an implemenation of PropertiesCache
 *  that does not hold on to any information.  That is,
 *  every key that is passed in to "contains" calls
 *  is considered not to exist.  Every put is a noop,
 *  and every get just returns null.  This is basically
 *  equivalent to not using properties caching at all,
 *  but can be useful for testing.
 *
 */
public class NoCache implements PropertiesCache {

	/**
	 * Returns false.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#containsKey(java.lang.String)
	 */
	public boolean containsKey(String property) {
		// Every lookup misses, so a caller that checks the cache first always falls back to its
		// own source of properties.
		return false;
	}

	/**
	 * Returns false.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#containsObjectKey(java.lang.String, java.lang.Object)
	 */
	public boolean containsObjectKey(String property, Object scope) {
		// Object lookups miss the same way for any scope.
		return false;
	}

	/**
	 * Returns null.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#get(java.lang.String)
	 */
	public String get(String property) {
		// Nothing is ever stored, so this returns null even right after a put of the same key.
		return null;
	}

	/**
	 * Returns null.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#getObject(java.lang.String, java.lang.Object)
	 */
	public Object getObject(String property, Object scope) {
		return null;
	}

	/**
	 * NoOp.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#putObject(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void putObject(String property, Object value, Object scope) {
		// No op.
	}

	/**
	 * NoOp.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#put(java.lang.String, java.lang.String)
	 */
	public void put(String property, String value) {
		// NoOp.
	}

	/**
	 * NoOp.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#clear()
	 */
	public void clear() {
		// No op.
	}

	/**
	 * No op.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#initialize(com.zaldetra.sms.ixscomm.util.props.PropertyManager)
	 */
	public void initialize(PropertyManager pm) {
		// No op.
	}

}

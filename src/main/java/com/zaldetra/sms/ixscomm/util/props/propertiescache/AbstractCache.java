package com.zaldetra.sms.ixscomm.util.props.propertiescache;

import com.zaldetra.sms.ixscomm.util.props.PropertiesCache;
import com.zaldetra.sms.ixscomm.util.props.PropertyManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This abstract property cache implementation keeps
 * cache data in memory, so it is suited for managers with
 * small numbers of properties.  All puts and gets are thread-safe,
 * so it can be shared transparently among threads.  It is a weakly
 * threadsafe implementation of Collections.synchronizedMap around
 * a Map whose gets and puts are synchronized.  The clear()
 * call, however, is not atomic.  Clients intending to use this cache
 * across threads should consider their reset strategy accordingly.
 *
 * It stores strings and objects in two separate namespaces, allowing
 * for unique keys to exist in strings and objects.
 *
 * Clients inheriting this should make sure that the contents of this cache
 * will maintain correctness if put/get/clear calls are interspersed, and
 * especially if values are stale.  Also, some care must be taken in
 * equals() or hashCode() implementation in object caches if
 * inheriting classes intend to put in widely disparate objects, since
 * they will all derive their equals and hashcode from the cached
 * object using the encapsulating key's hashCode or equals methods.
 *
 */
public abstract class AbstractCache implements PropertiesCache, Serializable {
	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#containsKey(java.lang.String)
	 */
	public boolean containsKey(String property) {
		// Looks only in the string namespace, so a key stored with putObject is not seen here. A
		// key stored with a null value still counts as present.
		return stringsCache_.containsKey(property);
	}

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#containsObjectKey(java.lang.String, java.lang.Object)
	 */
	public boolean containsObjectKey(String property, Object scope) {
		// A null property or scope makes the PropertyKey constructor throw NullPointerException;
		// the same applies to getObject and putObject.
		return objectsCache_.containsKey(new PropertyKey(property, scope));
	}

	/**
	 * This may return null if the key does not exist.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#get(java.lang.String)
	 */
	public final String get(String property) {
		// Returns null both for a missing key and for a key stored with a null value; containsKey
		// tells them apart.
		return (String)stringsCache_.get(property);
	}

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#put(java.lang.String, java.lang.String)
	 */
	public final void put(String property, String value) {
		stringsCache_.put(property, value);
	}

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#getObject(java.lang.String, java.lang.Object)
	 */
	public Object getObject(String property, Object scope) {
		return objectsCache_.get(new PropertyKey(property, scope));
	}

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#putObject(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void putObject(String property, Object value, Object scope) {
		// Replaces any value already stored for the same property and scope pair.
		objectsCache_.put(new PropertyKey(property, scope), value);
	}


	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#clear()
	 */
	public void clear(){
		// The two clears take separate locks, so another thread may see the strings emptied while
		// the objects are still present.
		stringsCache_.clear();
		objectsCache_.clear();
	}

	public int hashCode() {
		// Derived from the current contents, so the hash changes with every put or clear. Do not
		// hold a cache as a key in a hash set or map while it is in use.
		return (stringsCache_.hashCode() ^ objectsCache_.hashCode());
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if ((o == null) || !(o instanceof AbstractCache) ){
			return false;
		}

		// Any two AbstractCache subclasses with the same contents are equal, for example a
		// LazyCache and a PreloadCache.
		AbstractCache cache = (AbstractCache) o;

		return stringsCache_.equals(cache.stringsCache_) &&
			objectsCache_.equals( cache.objectsCache_ );
	}

	public String toString() {
		StringBuffer buff = new StringBuffer(128);
		buff.append(getClass().getName());
		buff.append("(stringsCache=");
		buff.append(stringsCache_);
		buff.append(", objectsCache=");
		buff.append(objectsCache_);
		buff.append(")");

		return buff.toString();
	}

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#initialize(com.zaldetra.sms.ixscomm.util.props.PropertyManager)
	 */
	public abstract void initialize(PropertyManager pm);


	/****************************
	 * Private Helper Classes
	 ****************************/

	/**
	 * This class keeps the object property as two fields.
	 * That way, if properties have the same key but different scopes,
	 * they will still be unique.  Also, make the hashcode of all of these
	 * the xor of the two hashcodes to promote distribution.
	 */
	private class PropertyKey implements Serializable {
		public PropertyKey(String key, Object scope) {
			if (key == null || scope == null) {
				throw new NullPointerException("key and scope may not be null.");
			}

			key_ = key;
			scope_ = scope;
			// The hash is computed once, so the scope's hash must not change while the key is
			// stored.
			hashCode_ = key_.hashCode() ^ scope_.hashCode();
		}

		public boolean equals(Object o) {
			if (o == this) {
				return true;
			} else if ((o == null) || !(o instanceof PropertyKey) ) {
				return false;
			}

			PropertyKey pk = (PropertyKey) o;

			// Both parts must match, so the same property under two scopes gives two separate
			// entries.
			return scope_.equals(pk.scope_) && key_.equals(pk.key_);
		}

		public int hashCode() {
			return hashCode_;
		}

		public String toString() {
			StringBuffer buff = new StringBuffer(32);
			buff.append(PropertyKey.class.getName());
			buff.append("(key=");
			buff.append(key_);
			buff.append(", scope=");
			buff.append(scope_);
			buff.append(")");

			return buff.toString();
		}

		private final String key_;
		private final Object scope_;
		private final int hashCode_;
	}

	/****************************
	 * Private Member Data
	 ****************************/
	private final Map stringsCache_ = Collections.synchronizedMap(new HashMap());
	/**
	 * The synchronized wrappers make each single call atomic, but not a sequence such as
	 * containsKey followed by get.
	 */
	private final Map objectsCache_ = Collections.synchronizedMap(new HashMap());

}

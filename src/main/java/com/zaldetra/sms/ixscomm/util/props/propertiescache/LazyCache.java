package com.zaldetra.sms.ixscomm.util.props.propertiescache;

import com.zaldetra.sms.ixscomm.util.props.PropertyManager;

/**
 * This property cache implementation inherits
 * its basic behavior from AbstractCache, only
 * implementing initialize so that property
 * bundle keys in the argument property manager
 * are not pre-loaded into the cache.
 */
public class LazyCache extends AbstractCache {

	/**
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#initialize(com.zaldetra.sms.ixscomm.util.props.PropertyManager)
	 */
	public void initialize(PropertyManager pm) {
		// Do not load any properties from the argument
		// property manager.
	}


}

package com.zaldetra.sms.ixscomm.util.props.propertiescache;

import com.zaldetra.sms.ixscomm.util.props.Property;
import com.zaldetra.sms.ixscomm.util.props.PropertyBundle;
import com.zaldetra.sms.ixscomm.util.props.PropertyManager;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This PropertiesCache implementation pre-loads
 * the cache with all cache fields from the
 * argument properties manager during initialization,
 * thus caching all of them from the manager
 * at one time, versus caching the property only
 * when it is requested.
 *
 * There is some memory overhead associated with
 * this cache type versus pure PropertiesManager.
 */
public class PreloadCache extends AbstractCache {

	/**
	 * Loads all properties from the property bundles
	 * in the argument PropertiesManager into the cache
	 * in one operation.
	 * @see com.zaldetra.sms.ixscomm.util.props.PropertiesCache#initialize(com.zaldetra.sms.ixscomm.util.props.PropertyManager)
	 */
	public void initialize(PropertyManager pm) {
		// The cache is not cleared first, so entries from an earlier load remain.
		List bundles = pm.getBundles();

		Iterator bundleItr = bundles.iterator();
		while (bundleItr.hasNext()) {
			final PropertyBundle pb = (PropertyBundle) bundleItr.next();
			final Set keys = pb.getKeys();

			Iterator keyItr = keys.iterator();
			while (keyItr.hasNext()) {
				final String key = (String) keyItr.next();

				final Property property = pb.get(key);
				if ( property != null ) {
					// Stored under the key the property reports; a later bundle with the same key
					// replaces the value from an earlier one.
					put( property.getKey(), property.getValue() );
				} else {
					// A missing property is only logged, and loading goes on with the next key.
					LOGGER.log(Level.WARNING, "Bundle {0} told us it had key {1}, but could not retrieve property.",
							new Object[] { pb, key });
				}
			}
		}

	}

	private static final Logger LOGGER = Logger.getLogger( PreloadCache.class.getName() );

}

package com.zaldetra.sms.ixscomm.util.i18n;

import com.zaldetra.sms.ixscomm.util.env.PathFinder;
import com.zaldetra.sms.ixscomm.util.props.DefaultPropertyManager;
import com.zaldetra.sms.ixscomm.util.props.Properties;
import com.zaldetra.sms.ixscomm.util.props.transform.NumberedListTransform;
import com.zaldetra.sms.ixscomm.util.transform.TransformException;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An abstraction upon <code>ResourceBundle</code>. 
 * This class delegates responsibility for handling externalized strings to 
 * a <code>Properties</code> instance read from the locale's resources directory.
 *
 * For obtaining instances that already exist, a cache is maintained that has 
 * objects of class <code>ExtendedResourceBundle</code> with respect to the locale specified.
 *
 * Instantiating new instances is done via the static <code>createResourceBundle()</code> call.
 *
 */
public class ExtendedResourceBundle extends ResourceBundle {
	 /**
 	 * Class Name
 	 */
 	private static String CLASS_NAME = ExtendedResourceBundle.class.getName();
	 /**
 	 * The logger
 	 */
 	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Cache of bundles keyed by Locale. Every access holds sharedbundlelock_, and entries are
	 * never removed.
	 */
	private static HashMap sharedbundles_ = new HashMap();
	private static final Object sharedbundlelock_ = new Object();

	protected Properties props_ = null;

	/**
	 * Failures are logged rather than thrown, so construction always yields an instance.
	 */
	public ExtendedResourceBundle(Locale locale) {
		super();
		try {
			populateBundles(locale);

			if (!locale.equals(LocaleHelper.getDefaultLocale())) {
				// Non-default locales fall back to the default-locale bundle through
				// ResourceBundle's parent chain. This runs inside getInstance while the lock is
				// held; monitors are reentrant, so the nested lookup does not block. The default
				// bundle gets no parent, which ends the recursion.
				super.setParent(getInstance(LocaleHelper.getDefaultLocale()));
			}
		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE,CLASS_NAME,"constructor", "Failed to populate bundle by locale " + locale, e);
		}
	}

	public static ExtendedResourceBundle getInstance(Locale locale) {
		ExtendedResourceBundle sharedbundle = null;

		synchronized(sharedbundlelock_) {
			// Retrieve cached instance if possible
			ExtendedResourceBundle b = (ExtendedResourceBundle) sharedbundles_.get(locale);
			if (b != null) {
				sharedbundle = b;
				return sharedbundle;
			}
			else {
				// Created inside the lock, so each locale is built once. Building one locale
				// blocks lookups for all others.
				sharedbundle = createResourceBundle(locale);
				sharedbundles_.put(locale,sharedbundle);
			}
		}

		return sharedbundle;
	}

	/**
	 * Creates a new instance of this class for the given locale.
	 * @return - the new instance
	 */
	public static ExtendedResourceBundle createResourceBundle(Locale locale) {
		return new ExtendedResourceBundle(locale);
	}
	
	/**
	 * Reads every properties file under conf/resources/<locale>, including subdirectories. For
	 * ja_JP this is conf/resources/ja_JP.
	 */
	private void populateBundles(final Locale newLocale) {
		DefaultPropertyManager propManager = new DefaultPropertyManager();
		// base directory is the IAS config dir
		File resourcesDir = PathFinder.getInstance().getConfigDir();
		if (resourcesDir != null) {
			propManager.setBaseDir(resourcesDir.getAbsolutePath());
		}
		// set the relativeDirectory from where to read
		propManager.setRelativeDir("resources" + File.separatorChar + newLocale.toString());
		// set recurse flag so that subdirs can be read
		propManager.setRecurse(true);
		// make this change take effect
		propManager.reset();

		// use the newly created Property manager
		props_ = Properties.createNewInstance(propManager, "i18nProperties_" + newLocale.toString());

		if(LOGGER.isLoggable(Level.INFO)) {
			LOGGER.logp(Level.INFO,CLASS_NAME,"populateBundles", "Created ResourceBundle for locale {0} in directory {1}",
			new Object[]{newLocale, propManager.getCurrentDirectory()});
		}
	}

	@Override
	public Object handleGetObject(String key) {
		// Responsible for returning corresponding resource
		Object value = null;
		// Returning null for a missing key lets ResourceBundle try the parent before throwing
		// MissingResourceException.
		value = props_ == null ? null : props_.get(key);
		return value;
	}

	/**
	 * Checks this bundle only, not the parent chain.
	 */
	public boolean hasObject(String key) {
		return props_ != null && props_.get(key) != null;
	}

	/**
	 * This is not feasible since it is not possible or desirable to return all keys that have their respective values on disk
	 *
	 * @return - throws <code>UnsupportedOperationException</code>
	 */
	@Override
	public Enumeration getKeys() {
		// ResourceBundle.keySet and containsKey depend on this and therefore throw too; use
		// hasObject instead.
		throw new UnsupportedOperationException("resource keys cannot be enumerated because the backend store is too big");
	}

	public List getObjects(String key) {
		try {
			// Returns null, not an empty list, when the stored value cannot be turned into a list.
			return props_ == null ? null : (List) props_.get(key, NumberedListTransform.getInstance());
		} catch (TransformException e) {
			LOGGER.logp(Level.SEVERE,CLASS_NAME,"getObjects", "Could not retrieve ordered list by key " + key, e);
			return null;
		}
	}
}

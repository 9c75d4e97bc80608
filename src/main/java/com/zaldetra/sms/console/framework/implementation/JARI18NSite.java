package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.jwsResourceMgr;
import com.zaldetra.sms.console.jwsSingleResourceMgr;

import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Standalone/Web implementation of the I18N Site.
 * 
 *
 */
public class JARI18NSite extends AbstractI18NSite {
	
	/**
	 * Chosen once in the constructor. When single instances are allowed, the loader comes from the
	 * single-instance manager.
	 */
	private ClassLoader _cLoader;
	
	/**
	 * Constructor
	 */
	public JARI18NSite() {
		if(jwsResourceMgr.isSingleInstanceAllowed()){
			_cLoader = jwsSingleResourceMgr.getInstance().getClassLoader();	
		}else{
			_cLoader = jwsResourceMgr.getInstance().getClass().getClassLoader();
		}
	}
	
	/**
	 * This method creates the bundle object for the JAR version of the console.
     * @param bundleName the bundle name.
     * @param altDefaultDir the alternative default directory (not used).
     * @return the resource path of the bundle's properties file.
     */
	Object getBundleObject(String bundleName, String altDefaultDir, Locale loc) {
		
		// Bundle "msgs" with a French locale gives "lib/lang/fr/msgs.properties". A null locale
		// gives "lib/lang/msgs.properties". Only the language is used; country and variant are
		// ignored.
		String rPath = "";
		String basedir = "lib/lang/";
		if(loc != null){
			rPath = basedir + loc.getLanguage() + "/" + bundleName;
		}else{
			rPath = basedir + bundleName ;
		}
		return rPath + ".properties";
		
	}
	
	/**
	 * This method gets the input stream for a JAR resource Java
	 * properties object.
	 * @param bundleObject the resource path of the properties file.
	 */
	InputStream getInputStream(Object bundleObject) {

		// Stays null when the class loader finds no such resource.
		InputStream is = null;
		
		try {
			is = _cLoader.getResourceAsStream((String)bundleObject);
		} catch (MissingResourceException mre) {
		}
		
		return is;
	}
	
}

package com.zaldetra.sms.console.framework.implementation;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Use this base class to get access to resource bundles that are stored within
 * the remote file system accessible by http. The URL looks like:
 * 
 * [framework home site_dir] + lib/lang/ + language/ + [resource bundle string] + .properties
 * 
 */
public class URLI18NSite extends AbstractI18NSite {

	@Override
	Object getBundleObject(String resource, String home, Locale loc) {
		URL rURL = null;
		String rPath = "";
		// The URL is home + "lib/lang/" + [language/] + resource + ".properties", so home must end
		// with a separator. A null locale leaves out the language directory.
		String lPath = home + "lib" + "/" + "lang";
		if (loc != null) {
			rPath = lPath + "/" + loc.getLanguage() + "/" + resource;
		} else {
			rPath = lPath + "/" + resource;
		}
		rPath = rPath + ".properties";
		try {
			rURL = new URL(rPath);
		} catch (MalformedURLException mfue) {
			System.out.println("Could not create the url " + rPath);
		}
		return rURL;
	}

	@Override
	InputStream getInputStream(Object bundleObject) {
		// Returns null if the URL cannot be opened.
		InputStream is = null;
		try {
			is = ((URL) bundleObject).openStream();
		} catch (IOException e) {
		}
		return is;
	}
}

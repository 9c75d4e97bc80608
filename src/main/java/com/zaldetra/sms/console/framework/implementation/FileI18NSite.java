/*
 * Resolves resource bundles to .properties files under home/lib/lang, in a per-language subfolder
 * when a locale is given, and opens them as file streams.
 */
package com.zaldetra.sms.console.framework.implementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

/**
 * This I18NSite implementation finds resources as .properties files in the
 * lib/lang directory below the given home directory.
 *
 */
public class FileI18NSite extends AbstractI18NSite {

    Object getBundleObject(String rName, String home, Locale l) {
        File rFile = null;

        String rPath = "";
        String basedir = home + File.separator + "lib" + File.separator
                + "lang" + File.separator;

        // Only the locale's language is used. For example, a French-Canadian locale and the name
        // misc give home/lib/lang/fr/misc.properties, and a missing file yields null.
        if (l != null) {
            rPath = basedir + l.getLanguage() + File.separator + rName;
        } else {
            rPath = basedir + rName;
        }

        rFile = new File(rPath + ".properties");
        if (!rFile.exists()) rFile = null;
        
        return rFile;
    }

    InputStream getInputStream(Object resource) {
        InputStream is = null;
        
        // A file that cannot be opened yields a null stream instead of an exception.
        try {
            is = new FileInputStream((File)resource);
        }
        catch (FileNotFoundException e) {}
        
        return is;
    }
    
}

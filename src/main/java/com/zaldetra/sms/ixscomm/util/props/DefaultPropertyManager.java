package com.zaldetra.sms.ixscomm.util.props;

import com.zaldetra.sms.ixscomm.util.env.PathFinder;
import com.zaldetra.sms.ixscomm.util.io.FileHelper;
import com.zaldetra.sms.ixscomm.util.props.bundle.ListPropertyBundle;
import com.zaldetra.sms.ixscomm.util.props.bundle.plainfile.PlainFilePropertyBundle;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * General purpose PropertyManager that is suitable for most IXS needs. It
 * loads properties in the following manner. A base directory and possible
 * relative directory are set. On reset, the root directory is located: either
 * the base directory itself or, if a relative directory is set, the first
 * directory below the base directory whose path ends with the relative
 * directory and which contains properties files. All properties files in that
 * directory (and, if recursion is enabled, its subdirectories) are loaded,
 * the resulting bundles are sorted and put into a ListPropertyBundle which
 * knows what properties came out of a particular file.
 * 
 */
public class DefaultPropertyManager implements PropertyManager {

    /**
     * The directory that we are searching in for properties.
     */
    private File dir_;

    /**
     * The 'base directory' where we begin the search for the properties
     * subdirectory.
     */
    private String baseDir_;

    /**
     * The relative directory under baseDir_ that is a container for
     * files/bundles to be loaded. If null (default) the base directory is
     * used. Before first use no check is done on the validity of the relative
     * directory (we don't/cant know at this point if baseDir_ is valid).
     */
    String relativeDir_ = null;

    /**
     * Flag whether we recursively search for property files.
     */
    private boolean recurse_ = true;

    /**
     * The ListPropertyBundle representing our loaded properties
     */
    private ListPropertyBundle properties_ = null;

    /**
     * To guarantee that application code always sees a self-constent
     * ListPropetyBundle, we have a dedicated lock for reading/modifying the
     * variable that holds it. 
     */
    private Object propertiesLock_ = new Object();

    /**
     * Class name used as the source class in log records.
     */
    private static final String CLASS_NAME = DefaultPropertyManager.class.getName();
    
    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Extension of the files that are loaded as property bundles.
     */
    private static final String PROPERTY_FILE_EXTENSION = ".properties";

    /**
     * Default constructor. The base directory is set to the configuration
     * directory and recurse_ is true.
     * 
     */
    public DefaultPropertyManager() {
        // The base directory defaults to the absolute config directory path. Nothing is loaded
        // here; properties_ stays null until the first reset.
        this.baseDir_ = PathFinder.getInstance().getConfigDir()
                .getAbsolutePath();
    }

    /**
     * @see PropertyManager#get(String)
     */
    public Property get(String key) {
        // This only case when this can happen is some time during or before 
        // reset is first called, which is a period that we're cool with 
        // returning null.
        if (this.properties_ == null) {
            return null;    
        }
        
        return this.properties_.get(key);
    }

    /**
     * @see PropertyManager#getAll(Pattern)
     */
    public List getAll(Pattern p) {
        // properties_ is expected to have been initialized in reset
        return this.properties_.getAll(p);
    }

    /**
     * @see PropertyManager#getBundles()
     */
    public List getBundles() {
        // properties_ is expected to have been initialized in reset
        return this.properties_.getBundles();
    }

    /**
     * @see PropertyManager#getBundle(String)
     */
    public PropertyBundle getBundle(String bundleName) {
        // A null name never matches a bundle, so it returns null without reading properties_.
        if (bundleName == null) {
            return null;
        }

        // properties_ is expected to have been initialized in reset
        List bundles = this.properties_.getBundles();
        // This is a linear scan in the sorted bundle order. If two bundles share a name, the first
        // one wins.
        Iterator i = bundles.iterator();
        while (i.hasNext()) {
            PropertyBundle bundle = (PropertyBundle) i.next();
            if (bundleName.equals(bundle.getName())) {
                return bundle;
            }
        }

        return null;
    }

    /**
     * Allows setting of the base directory wherein properties are searched for.
     * 
     * @param baseDir
     *            The directory path
     * @throws NullPointerException if baseDir is null.
     */
    public void setBaseDir(String baseDir) throws NullPointerException {
        if (baseDir == null) {
            throw new NullPointerException("baseDir may not be null.");
        }

        this.baseDir_ = baseDir;
    }

    /**
     * Sets the relative directory to the given string. No validation is done on
     * the directory (eg., because we don't know yet where in relation to).
     * If the given parameter is null, the base directory is used on the next reset.
     *  
     * @param relativeDir the relative directory under the base directory.
     */
    public void setRelativeDir(String relativeDir) {
        this.relativeDir_ = relativeDir;
    }

    /**
     * Sets the recurse flag.
     * 
     * @param recurse
     *            Wether to recurse into sub directories
     */
    public synchronized void setRecurse(String recurse) {
        // new Boolean(String) is true only for "true" in any letter case. Null, "yes" or "1" all
        // set recurse_ to false.
        this.recurse_ = new Boolean(recurse).booleanValue();
    }

    /**
     * Sets the recurse flag.
     * 
     * @param recurse
     *            Wether to recurse into sub directories
     */
    public synchronized void setRecurse(boolean recurse) {
        this.recurse_ = recurse;
    }

    /**
     * @see PropertyManager#setPersist(String, String)
     * 
     * It is implemented in the following manner. First, we try to find the
     * bundle that currently holds the given key. If we can find it, we delegate
     * to it's setPersist method. If we can't, then we delegate to the
     * ListPropertyBundle that we keep. This means that the given property is a
     * new one to the entire system, and the ListPropertyBundle is responsible
     * for finding an underlying bundle to responsible for the new property.
     * 
     * @param key
     *            See {@link PropertyManager#setPersist(String, String)}
     * @param value
     *            See {@link PropertyManager#setPersist(String, String)}
     * @throws NullPointerException
     *             if key is null. See {@link PropertyManager#setPersist(String,
     *             String)}
     */
    public void setPersist(String key, String value)
            throws UnsupportedOperationException, PropertyPersistException {
        if (key == null) {
            throw new NullPointerException(
                    "key may not be null.  value=" + value);
        }

        // The lock is held across the property lookup and the bundle lookup. Reset cannot swap
        // properties_ between them, so both reads see the same ListPropertyBundle.
        synchronized (this.propertiesLock_) {
            Property p = this.get(key);
            if (p != null) {
                PropertyBundle bundle = this.getBundle(p.getBundleName());
                if (bundle == null) {
                    LOGGER.logp(Level.SEVERE, CLASS_NAME, "setPersist", "Was "
                            + "able to locate property '{0}' but not the "
                            + "property's bundle '{1}'.  Failing with illegal"
                            + " state.", new Object[]{p,p.getBundleName()});
                    // A located property whose bundle is not listed is treated as inconsistent
                    // state. It is not routed to the list bundle as a new key.
                    throw new IllegalStateException(
                            "Located property but not bundle for property " + p);
                }
                bundle.setPersist(key, value);
            } else {
                // We don't know where this property belongs.  Let the 
                // ListPropertyBundle handle it.
                this.properties_.setPersist(key, value);
            }
        }
    }

    /**
     * @see PropertyManager#reset()
     */
    public synchronized void reset() {
        List propertyBundles = new ArrayList(10);

        //We get a new directory and set the inner variable if possible.
        try {
            // This throws IllegalStateException only when a relative directory is set and an
            // existing start directory holds no match. A missing base directory falls back instead
            // of throwing.
            this.dir_ = this.buildDirectoryFromCurrentSettings();
        } catch (IllegalStateException ex) {
            this.dir_ = null;

            LOGGER.logp(Level.WARNING, CLASS_NAME, "reset", "Could not build "
                    + "directory from base=" + this.baseDir_ + " relative="
                    + this.relativeDir_);

            // Example: base "/opt/conf" and relative "props" name the empty bundle
            // "/opt/conf/props". relativeDir_ is set here, since only a set relative directory
            // raises the exception.
            String name = this.baseDir_ + FileHelper.FILE_SEPARATOR
                    + this.relativeDir_;

            // We build a ListBundle here even though there appears to be no 
            // directory so that classes that call get* are not surprised. 
            synchronized (this.propertiesLock_) {
                // properties_ is replaced rather than left null. get, getAll and getBundles then
                // work on an empty list after a failed lookup.
                this.properties_ = new ListPropertyBundle(name, propertyBundles);
            }
            
            LOGGER.logp(Level.INFO, CLASS_NAME, "reset", "Resetting property " 
                    + "manager as " + name);
                        
            return;
        }
        DefaultPropertyManager.loadPropertyBundles(propertyBundles,
                                                   this.dir_,
                                                   this.recurse_);

        // Bundles end up in their natural ordering, not discovery order. They must be mutually
        // Comparable, or sort throws ClassCastException.
        Collections.sort(propertyBundles);

        synchronized (this.propertiesLock_) {
            // Loading and sorting run outside propertiesLock_, and only the reference swap is
            // locked. Readers see either the old list or the complete new one.
            this.properties_ = new ListPropertyBundle(this.dir_.getName(),
                                                      propertyBundles);
        }
        
        LOGGER.logp(Level.INFO, CLASS_NAME, "reset", "Resetting property " +
        		"manager.  Config directory={0}.  Recurse={1}.", 
        		new Object[]{this.dir_.getAbsolutePath(),Boolean.toString(this.recurse_)});
    }

    /**
     * @see Object#toString()
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(128);
        buff.append(DefaultPropertyManager.class.getName());
        buff.append("(properties=");
        buff.append(this.properties_);
        buff.append("recurse=");
        buff.append(this.recurse_);
        buff.append(")");
        return buff.toString();
    }

    /**
     * Gets the directory that we're using for finding properties files, as
     * determined by the last reset.
     * 
     * @see #reset()
     * @return the current directory, or null if none could be built.
     */
    public File getCurrentDirectory() {

        // This is null after a reset whose directory lookup failed.
        if (this.dir_ == null) {
            return null;
        }

        return this.dir_;
    }

    /**
     * Gets the directory that we will use when reset is called. This is not
     * necessarily the same as the current directory.
     * 
     * @return A newly built directory
     */
    public File getResetDirectory() {
        // This recomputes from the current settings without loading anything. It can throw
        // IllegalStateException just as the lookup in reset can.
        return this.buildDirectoryFromCurrentSettings();
    }

    /**
     * Construct the properties directory.
     * 
     * @return The directory object.
     * @throws IllegalStateException if a relative directory is set but cannot be found.
     */
    protected File buildDirectoryFromCurrentSettings() {
        File dir = null;

        // Fallback order: the base directory, then the parent of the working directory, then the
        // working directory itself via new File("").
        dir = getPropsRootDir(this.baseDir_);

        if (dir == null) {
            File active = new File("");
            dir = getPropsRootDir(active.getAbsoluteFile().getParent());
        }

        if (dir == null) {
            dir = new File("");
        }
        
        // If no directory was found we fall back to the working directory
        // instead of failing.
        LOGGER.logp(Level.INFO, CLASS_NAME, "buildDirectoryFromCurrentSettings",
    			"Using directory {0} for loading files.", new Object[]{dir.getAbsoluteFile()});
        return dir;
    }
    
    /**
     * Load the properties for the entire tree of files and directories in the given dir.
     *  
     * @param propertyBundles The list that the loaded bundles are added to.
     * @param directory A directory that we will recurse into looking for properties.
     * @param recurse Whether to descend into subdirectories.
     */
    private static void loadPropertyBundles(List propertyBundles, File directory, boolean recurse) {
        // Find all files that are not directories that have a default extension
        List files = FileHelper.find(directory, PROPERTY_FILE_EXTENSION);
        // A directory with no .properties files at its top loads none itself, but its
        // subdirectories are still descended into when recursing.
        if (files == null || files.size() == 0) {
            // It isn't an error to have no property files in a given directory.
            files = Collections.EMPTY_LIST;
        }
        
        Iterator iter = files.iterator();
        while (iter.hasNext()) {
            File f = (File) iter.next();
            try {
                // A file that fails with IOException is logged and skipped, and the remaining
                // files still load.
                propertyBundles.add(new PlainFilePropertyBundle(f));
                LOGGER.logp(Level.FINE, CLASS_NAME, "loadPropertyBundles", "Loaded: "+f.getAbsolutePath());
            } catch (IOException e) {
                LOGGER.logp(Level.WARNING, CLASS_NAME, "loadPropertyBundles", "Could not instantiate file: " + f.getAbsolutePath(), e);
            }
        }
        
        // All files of a directory are added before any of its subdirectories. The final order is
        // set later by the sort in reset.
        if (recurse) {
            // Walk the subdirectories depth first
            List dirtory = FileHelper.getDirectories(directory);
            iter = dirtory.iterator();
            while (iter.hasNext()) {
                File dir = (File) iter.next();
                loadPropertyBundles(propertyBundles, dir, recurse);
            }
        }
    }
    
    /**
     * Looks for the tree root of files that we load properties for. If no 
     * {@link #relativeDir_} is set, this is the start directory itself. Otherwise
     * it is the first directory at or below the start directory whose path ends 
     * with the relative directory and which contains files ending in properties.
     * @returns File the tree root, null if the start dir does not exist or is not a directory.
     * @throws IllegalStateException if we cannot find the relative directory.
     */
    private File getPropsRootDir(String startDirectory) {
        // A null start directory falls back to what FileHelper reports as the current directory.
        if (startDirectory == null) {
            startDirectory = FileHelper.getCurrentDirectory();
        }
            
        File startDir = new File(startDirectory);
        // A missing or non-directory start returns null so the caller can try its next fallback.
        if (!startDir.exists() || !startDir.isDirectory()) {
            return null;
        }
        
        if (this.relativeDir_ == null || this.relativeDir_.length() == 0) {
            // The relative dir is undefined, so all properties directory files
            // must be in the startdir.
            return startDir;            
        }
            
        // A candidate must be a directory whose path ends with the separator plus relativeDir_. So
        // "props" matches ".../conf/props" but not ".../conf/myprops", and a multi-level relative
        // directory must use the platform separator. The candidate must also directly hold at
        // least one regular file ending in .properties. listFiles returning null counts as no
        // match.
        List files = FileHelper.findRecursive(startDir, new FileFilter() {
            public boolean accept(File theFile) {
                String path = theFile.getPath();
                if (!theFile.isDirectory() 
                        || !path.endsWith(FileHelper.FILE_SEPARATOR +
                        		DefaultPropertyManager.this.relativeDir_)) {
                    return false;
                }
                
                // It has the required name, but has it the required files?
                File[] files = theFile.listFiles(new FileFilter() {
                    public boolean accept(File pathname) {
                        return pathname.isFile() && pathname.getName().endsWith(PROPERTY_FILE_EXTENSION);
                    }
                });
                
                // Does it have files matching our filter in it?
                return files != null && files.length > 0;
            }
        });
        
        // No match is an error rather than null, so the fallbacks in
        // buildDirectoryFromCurrentSettings are not tried for it.
        if (files == null || files.isEmpty()) {
            // Navigate through the abstraction to give more useful error message
            throw new IllegalStateException("Relative directory " 
                    + this.relativeDir_ + " could not be found in " + startDirectory);
        } else {
            // The first match is used.
            return (File) files.get(0); 
        }
    }
}

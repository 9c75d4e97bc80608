package com.zaldetra.sms.ixscomm.util.props;

import com.zaldetra.sms.ixscomm.util.env.PathFinder;
import com.zaldetra.sms.ixscomm.util.props.propertiescache.LazyCache;
import com.zaldetra.sms.ixscomm.util.transform.BooleanTransform;
import com.zaldetra.sms.ixscomm.util.transform.NumberTransform;
import com.zaldetra.sms.ixscomm.util.transform.Transform;
import com.zaldetra.sms.ixscomm.util.transform.TransformException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Facade to the IXS properties system. This class exposes the 'Properties' parts
 * of ias.properties (to distinguish this from the Java propertie system, which
 * we call Properties in lower case). This class is not the ultimate holder of
 * configuration information. Instead it delegates to it's argument PropertyManager.
 *
 * This class exists to simplify access to the underlying property system and
 * to introduce a transform layer to the main properties system. Before calling out to 
 * the system to provide values for property keys, the values are put
 * through a cache which handles values saved within transforms.
 *  
 */
public class Properties {
    /**
     * The object responsible for loading and providing access to our properties
     */
    private final PropertyManager manager_;
    
    /**
     * The object that orchestrates our caching strategy
     */
    private final PropertiesCache cache_;
    
    /**
     * The name of this instance
     */
    private final String name_;
    
    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = Logger.getLogger(Properties.class.getName());
    
    /**
     * Map of named instances to their Properties object.
     */
    private static final Map NAME_TO_PROPERTIES = java.util.Collections.synchronizedMap(new HashMap());    
    
    
    /**
     * This is the name of the file that we bootstrap off of.
     * Relative to the path defined in PathFinder.getInstance().getConfigDir()
     */
    private static final String IAS_PROPERTIES_FILE = "ias.properties";
    
    /**
     * This is the name given to the default application wide instance.
     */
    public static final String DEFAULT_PROPERTIES_NAME = "DEFAULT";
    
    // Static initialization logic
    static {
        // Any Throwable from initialize is logged and swallowed so the class still loads.
        // getInstance then returns null for any name that did not get registered.
        try {
            initialize();
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE,
                       "Could not initialize Properties system.",
                       t);
        }
    }
    
    
    
    /**
     * Gets the currently configured instance of Properties. The Properties
     * system and it's instance is configured in ias.properties.  See documentation
     * for details.
     * @return The correct Properties.
     */
    public final static Properties getInstance() {
        return getInstance(DEFAULT_PROPERTIES_NAME);
    }

    /**
     * Gets the currently configured instance of Properties. The Properties
     * system and it's individual instances are configured in ias.properties.
     * See documentation for details.
     * @param name The name of a named Properties instance to get.  See DEFAULT_PROPERTIES_NAME
     * @return The correct Properties named by the parameter.
     */
    public final static Properties getInstance(String name) {
        // This returns null for an unknown name. That includes DEFAULT if static initialization
        // failed before or during its registration.
        return (Properties) NAME_TO_PROPERTIES.get(name);
    }
    
    /**
     * Creates and registers a new instance of Properties.
     * @param manager The main system PropertyManager.
     * @param name The name of the new Properties instance.
     * @return the new Properties object.
     */
    public static Properties createNewInstance(PropertyManager manager, 
            String name) {
        return createNewInstance(manager, new LazyCache(), name);
    }
    
    /**
     * Creates and registers a new instance of Properties.
     * @param manager The main system PropertyManager.
     * @param cache A PropertiesCache implementation.  It will be initialized
     * with via its initialize method.  It is up to the creator to make sure
     * the cache is reset.
     * @param name The name of the new Properties instance.
     * @return the new Properties object.
     */
    public static Properties createNewInstance(PropertyManager manager, 
            PropertiesCache cache, String name) {
        Properties newInstance = new Properties(manager, cache, name);
        // Registering under an existing name replaces the earlier instance for later getInstance
        // calls.
        NAME_TO_PROPERTIES.put(name, newInstance);
        return newInstance;
    }
    
    /**
     * Gets the names of all registered instances.
     * @return An unmodifiable set of instance names.
     */
    public static final Set getConfiguredInstances() {
        // The unmodifiable set is a view of the live key set. It reflects registrations and
        // removals made after this call.
        return Collections.unmodifiableSet(NAME_TO_PROPERTIES.keySet());
    }
    
    
    
    /**
     * Ctor.
     * @param manager A PropertyManager implementation.  This manager will be
     * used in the eventuality of a cache miss.  May not be null.
     * @param cache A PropertiesCache implementation.  It will be initialized
     * with via its initialize method.  It is up to the creator to make sure
     * the cache is reset.
     * @param name The name of this instance.
     * @throws NullPointerException if any of the arguments are null.
     */
    private Properties(PropertyManager manager, PropertiesCache cache, String name) {
        if (manager == null) {
            throw new NullPointerException("manager may not be null.");
        }
        if (cache == null) {
            throw new NullPointerException("cache may not be null.");
        }
        if (name == null) {
            throw new NullPointerException("name may not be null.");
        }
        this.manager_ = manager;
        this.cache_ = cache;
        this.name_ = name;
        // The cache is initialized before the manager has necessarily been reset. For the DEFAULT
        // instance built in initialize, DefaultPropertyManager.get still returns null at this
        // point.
        this.cache_.initialize(this.manager_);
    }

    /**
     * Gets the Property object for the given key. Could be an expensive call 
     * and could have side effects.
     * @param key The key for the underlying Property that we want.
     * @return The Property object or null.  
     */
    public Property getProperty(String key) {
        return this.manager_.get(key);
    }

    /**
     * Gets the value of the first Property with the given key.
     * @param key The key for the underlying property whose value we want.
     * @return The properties value or null.
     */
    public String get(String key) {
        return this.get(key, (String)null);
    }

    /**
     * Gets the value of the first Property with the given key. If not found it
     * returns the default value.
     * @param key The key for the underlying property whose value we want.
     * @param defaultValue The default value.
     * @return The properties value or default value.
     */
    public String get(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        
        // Check cache.
        String value = this.cache_.get(key);
        // A null here can mean either never looked up or looked up and absent. containsKey below
        // tells the two apart.
        if (value != null) {
            return value;
        }
        
        // Did we miss the cache and already check.
        if (!this.cache_.containsKey(key)) {
            // Didnt find in cache and haven't already checked, check manager.
            Property p = this.manager_.get(key); 
            // Both hits and misses are cached. Storing null records that the manager had no value,
            // so later lookups skip the manager until reset clears the cache.
            if (p != null) {
                this.cache_.put(key, p.getValue());
                return p.getValue();
            } else {
                this.cache_.put(key, null);
            }
        } 
        
        // Reached for a recorded miss and for a fresh miss alike.
        return defaultValue;
    }
    
    /**
     * Gets the value of a property associated with the given key, and transforms
     * it to the given type.  If no value is found, a null object is returned.
     * @param key The property key.
     * @param transform The transform object.
     * @return The object represented by the property value.
     * @throws TransformException if the raw (ie the string in source) property 
     * value cannot be converted to a Java type by the transformer.
     */
    public Object get(String key, Transform transform) throws TransformException {
        return this.get(key, null, transform);
    }
    
    /**
     * Gets the value of a property associated with the given key, and transforms
     * it to the given type.
     * @param key The property key.
     * @param defaultValue The default value to use if the key cannot be found
     * or the value cannot be transformed.
     * @param transform The transform object.
     * @return The object represented by the property value.
     */
    public Object get(String key, Object defaultValue, Transform transform) {
        if (key == null) {
            return defaultValue;
        }
        
        // Check cache.
        Object objectValue = this.cache_.getObject(key, transform);
        // Objects are cached per key and transform. The same key read through two transforms
        // yields two separate entries.
        if (objectValue != null) {
            return objectValue;
        }

        // Now lets get the raw string value and try the transform.
        String value = this.get(key);
        // The raw lookup goes through get(String), so a recorded miss does not reach the manager
        // again.
        if (value == null) {
            return defaultValue;
        }

        // Transform it.
        try {
            objectValue = transform.transformToObject(value);
        } catch (TransformException e) {
            LOGGER.log(Level.WARNING,
                       "Could not transform value.  Returning default. key=" +
                       key + ", value=" + value + ", defaultvalue=" + defaultValue,
                       e);
            // Failed conversions are not cached. Each call retries the transform and logs again.
            return defaultValue;
        }
        
        // Cache it for next time.
        this.cache_.putObject(key, objectValue, transform);
        return objectValue;
    }    

    /**
     * Gets the value of a property associated with the given key, and transforms
     * it to the given type.  If no value is found, a null object is returned.
     * @param key The property key.
     * @param transform The transform object.
     * @return The object represented by the property value.
     * @throws TransformException if the raw (ie the string in source) property 
     * value cannot be converted to a Java type by the transformer.
     */
    public Object get(String key, MultiPropertyTransform transform) throws TransformException {
        return this.get(key, null, transform);
    }
    
    /**
     * Gets the value of a property associated with the given key, and transforms
     * it to the given type.
     * @param key The property key.
     * @param defaultValue The default value to use if the key cannot be found
     * or the values cannot be transformed.
     * @param transform The transform object.
     * @return The object represented by the property value.
     */
    public Collection get(String key, Collection defaultValue, MultiPropertyTransform transform) {
        if (key == null) {
            return defaultValue;
        }
        
        // Check cache.
        Collection objectValue = (Collection)this.cache_.getObject(key, transform);
        if (objectValue != null) {
            return objectValue;
        }
        
        // Now lets get the raw string values and try the transform.
        Pattern p = transform.getKeyPattern(key);
        // The pattern selects every property belonging to the transform's key root, for example a
        // count key and its numbered children.
        List values = this.manager_.getAll(p);
        // Only null gives the default. An empty list is still passed to the transform.
        if (values == null) {
            return defaultValue;
        }
        
        // Transform it.
        try {
            objectValue = transform.transformToObject(values);
        } catch (TransformException e) {
            LOGGER.log(Level.WARNING,
                       "Could not transform values.  Returning default. key=" +
                       key + ", values=" + values + ", defaultValue=" + defaultValue,
                       e);
            return defaultValue;
        }
        
        // Cache it for later.
        this.cache_.putObject(key, objectValue, transform);
        return objectValue;
    }    

    
    /**
     * Gets a the value of a property associated with the given key. The key is
     * any valid property key and the value is any valid property value and
     * testing is a case insensitive comparison (ala bool.parseBoolean).
     * @param key The key for the underlying property whose value we want.
     * @param defaultValue A default value to use if the key is invalid
     * @return There are three possible return values.  1) The value that would
     * be obtained from parsing the string that results from a get with <code>key</code>
     * as a boolean should the result not be null; 2) <code>defaultValue</code>
     * should the return from a get with <code>key</code> be null;  3) 
     * <code>defaultValue</code> should an exception be thrown trying to do the
     * conversion.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // The default is boxed so that a missing or unconvertible value comes back through the
        // generic get. The unboxed result is therefore never taken from null.
        return ((Boolean)this.get(key, Boolean.valueOf(defaultValue),
                                  BooleanTransform.getInstance())).booleanValue();
    }

    /**
     * Gets a the value of a property associated with the given key as an int.
     * @param key The key for the underlying property whose value we want.
     * @param defaultValue A default value to use if the key is invalid
     * @return There are three possible return values.  1) The value that would
     * be obtained from parsing the string that results from a get with <code>key</code>
     * as a number should the result not be null; 2) <code>defaultValue</code>
     * should the return from a get with <code>key</code> be null;  3) 
     * <code>defaultValue</code> should an exception be thrown trying to do the
     * conversion.
     */
    public int getInt(String key, int defaultValue) {
        // Whatever Number the transform yields is narrowed by intValue(). A fractional value such
        // as 2.9 would come back as 2, and a long beyond int range wraps.
        return ((Number)this.get(key, new Integer(defaultValue),
                                 NumberTransform.getInstance())).intValue();        
    }

    /**
     * Gets a the value of a property associated with the given key as a long.
     * @param key The key for the underlying property whose value we want.
     * @param defaultValue A default value to use if the key is invalid
     * @return There are three possible return values.  1) The value that would
     * be obtained from parsing the string that results from a get with <code>key</code>
     * as a number should the result not be null; 2) <code>defaultValue</code>
     * should the return from a get with <code>key</code> be null;  3) 
     * <code>defaultValue</code> should an exception be thrown trying to do the
     * conversion.
     */
    public long getLong(String key, long defaultValue) {
        return ((Number)this.get(key, new Long(defaultValue),
                                 NumberTransform.getInstance())).longValue();        
    }


    /**
     * Gets a the value of a property associated with the given key as a double.
     * @param key The key for the underlying property whose value we want.
     * @param defaultValue A default value to use if the key is invalid
     * @return There are three possible return values.  1) The value that would
     * be obtained from parsing the string that results from a get with <code>key</code>
     * as a number should the result not be null; 2) <code>defaultValue</code>
     * should the return from a get with <code>key</code> be null;  3) 
     * <code>defaultValue</code> should an exception be thrown trying to do the
     * conversion.
     */
    public double getDouble(String key, double defaultValue) {
        return ((Number)this.get(key, new Double(defaultValue),
                                 NumberTransform.getInstance())).doubleValue();        
    }
    
    /**
     * Gets all Property objects with matching keys. Could be an expensive call 
     * and could have side effects.
     * @param p The pattern to be used in matching keys. 
     * @return All matching properties in the form of a list.  See PropertyManager#getAll(Pattern).
     */
    public List getAll(Pattern p) {
         return this.manager_.getAll(p);
     }

    /**
     * Gets a property bundle from the underlying manager.
     * @param bundleName Name of the property bundle.
     * @return The property bundle.
     * @see DefaultPropertyManager
     */
    public PropertyBundle getBundle(String bundleName) {
        return this.manager_.getBundle(bundleName);
    }

    /**
     * Gets a list of the bundles of the underlying manager.
     * @see DefaultPropertyManager
     */
    public List getBundles() {
        return this.manager_.getBundles();
    }

    /**
     * Gets the underlying PropertyManager that we're using for this property system.
     * @return The manager.
     */
    public PropertyManager getManager() {
        return this.manager_;
    }
    
    /**
     * Sets the given key and value transiently.  Is not persisted.
     * @param key The key to set.
     * @param value The value to set.
     */
    public void setTransient(String key, String value) {
        // Only the cache holds this value. It is served by get until reset clears the cache, and
        // storage is never touched.
        this.cache_.put(key, value);
    }

    /**
     * Sets the transient version of the given value.
     * @param key The property key.
     * @param value The object.
     * @param transform The transform object.
     */
    public void setTransient(String key, Object value, Transform transform) {
        this.cache_.putObject(key, value, transform);
    }
    
    /**
     * Sets the transient version of the given value.
     * @param key The property root key.
     * @param value The value.
     * @param transform The transform object.
     */
    public void setTransient(String key, Object value, MultiPropertyTransform transform) {
        this.cache_.putObject(key, value, transform);
    }
    
    /**
     * Sets the value of the given key and persists to storage.
     * @param key The key to find.
     * @param value The value to set for given key.
     * @throws UnsupportedOperationException
     * @throws PropertyPersistException if the manager fails to persist the property.
     * @throws NullPointerException if the key is null.  Value can be null.
     */
    public void setPersist(String key, String value)
            throws UnsupportedOperationException, PropertyPersistException, NullPointerException {
        if (key == null) {
            throw new NullPointerException("key can not be null. value="+value);
        }
        // The manager persists first. If it throws, the cache keeps its previous value.
        this.manager_.setPersist(key, value);
        this.cache_.put(key, value);
    }

    /**
     * Sets the given value for the given key and persists the default string translation to storage.
     * @param key The property key.
     * @param value The object.
     * @param transform The transform object.
     * @throws NullPointerException if the key is null.
     * @throws TransformException
     * @throws UnsupportedOperationException
     * @throws PropertyPersistException if the manager fails to persist the property.
     */
    public void setPersist(String key, Object value, Transform transform)
        	throws UnsupportedOperationException, TransformException, PropertyPersistException, NullPointerException {
        // Conversion comes first, so a TransformException leaves both storage and cache untouched.
        // After persisting, both the string form and the object form are cached.
        String stringValue = transform.transformToString(value);
        this.setPersist(key, stringValue);
        this.cache_.putObject(key, value, transform);
    }

    /**
     * Gets the name of this instance.
     * @return The name.
     */
    public String getName() {
        return this.name_;
    }
    
    /**
     * Resets this instance. The manager is reset first, then the cache is
     * cleared and initialized again from the manager.
     * @throws PropertyResetException
     */
    public void reset() throws PropertyResetException {
        // The manager must reload before the cache is rebuilt from it. clear also drops transient
        // values and recorded misses.
        this.manager_.reset();
        this.cache_.clear();
        this.cache_.initialize(this.manager_);
    }

    /**
     * Convenience toString method.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(Properties.class.getName());
        buff.append("(name=");
        buff.append(this.name_);
        buff.append(", cache=");
        buff.append(this.cache_);
        buff.append(", manager=");
        buff.append(this.manager_);
        buff.append(")");
        return buff.toString();
    }
    
    /**
     * Static initialization logic.  This is run once.  If it blows up,
     * we may never be able to create and instance.
     * 
     */
    private static void initialize() {

        // Get the system configuration.
        getConfiguration();
        
        // Create default instance
        if (!NAME_TO_PROPERTIES.containsKey(DEFAULT_PROPERTIES_NAME)) {
            // DEFAULT is created only if nothing registered that name first.
            createNewInstance(new DefaultPropertyManager(),
                                   new LazyCache(),
                                   DEFAULT_PROPERTIES_NAME);
        }
        assert(NAME_TO_PROPERTIES.containsKey(DEFAULT_PROPERTIES_NAME));
        
        // Reset all the instances.  All the managers and caches are set during ctor.
        Iterator i = NAME_TO_PROPERTIES.values().iterator();
        while (i.hasNext()) {
            Properties p = (Properties) i.next();
            try {
                // Only the manager is reset here; each cache was initialized in its constructor.
                // An instance whose manager throws is unregistered, so getInstance for that name
                // returns null.
                p.manager_.reset();
            } catch (Throwable t) {
                NAME_TO_PROPERTIES.remove(p.getName());
                LOGGER.log(Level.SEVERE,
                           "Could not initialize properties " + p.getName(),
                           t);
            }
        }
        
    }

    /**
     * Loads the ias.properties file from the config directory or the classpath
     * and returns its contents as a map.
     * If it cant be found, returns an empty map.
     * @return The properties if found.
     */
    private static Map getConfiguration() {
        InputStream input = null;
        String path = PathFinder.getInstance().getConfigDir().getAbsolutePath();
        
        //validate ias.properties file entry while getting the configuration
        validateProertiesEntry(path);
        
        // The file is opened a second time here for loading; the first open was for validation.
        input = getProertyFile(path);
        
        if (input == null) {
            LOGGER.info("Could not find ixs.properties file.  Using default configuration.");
            // A missing file yields the immutable empty map.
            return Collections.EMPTY_MAP;
        }
        
        java.util.Properties p = new java.util.Properties();
        try {
            p.load(input);
            LOGGER.info("Loaded configuration from " + path);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING,
                       "Failed to load ixs.properties file from path "+path+" Using default configuration.",
                       e);
        } finally {
            try {
                input.close();
            } catch (IOException closeEx) {
                LOGGER.log(Level.FINE, "Could not close ixs.properties stream from path " + path, closeEx);
            }
        }
        // After a load failure, p still holds whatever entries were read before the error.
        return p;
    }

	/**
	 * Opens the ias.properties file in the given directory, falling back to
	 * the classpath.
	 * @param path The directory to look in.
	 * @return The opened stream, or null if the file could not be found.
	 */
	private static InputStream getProertyFile(String path) {
		InputStream input  = null;
		if(path != null){
			// The config directory is tried first. The context class loader resource is used only
			// if that file is missing, unreadable or cannot be opened.
			File f = new File(path + "/" + IAS_PROPERTIES_FILE);
			if (f.exists() && f.canRead()) {
			     try {
			        input = new FileInputStream(f);
			     } catch (FileNotFoundException e) {
			        LOGGER.log(Level.WARNING,
			                   "Could not load ixs.properties file from path "+path+" Will look in classpath.",
			                   e);
			     }
			}
		}
        
        if (input == null) {
            URL bootstrapFileURL = Thread.currentThread().getContextClassLoader().getResource(IAS_PROPERTIES_FILE);
            if (bootstrapFileURL != null) {
                try {
                    input = bootstrapFileURL.openStream();
                    path = bootstrapFileURL.toString();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, 
                               "Could not load file from bootstrap location on classpath. url="+bootstrapFileURL,
                               e);
                }
            }
        }
		return input;
	}
	/**
	 *  Read ias.properties file and validate all the entries.
	 *  If any entry is in wrong format, Log a warning
	 *  Log Severe error if file is not found.
	 * @param path
	 */
	
	private static void  validateProertiesEntry(String path){
		
		LOGGER.info("validateProertiesEntry:: Validating ias.properties file from path:"+path);
		InputStream input = null;
		
		input = getProertyFile(path);
		if (input != null) {	
			BufferedReader reader;
			try {
				reader = new BufferedReader (new InputStreamReader(input));
				String line;
				while( (line = reader.readLine()) != null ) {
					line = line.trim();
					if (line.length() > 0){
 						// Only '#' counts as a comment and only '=' as a separator here. Lines
 						// that java.util.Properties reads with ':' or '!' still draw a warning,
 						// and flagged lines are only logged.
 						if ((!line.startsWith("#") ) && (!line.contains("="))) {
							LOGGER.log(Level.WARNING, "validateProertiesEntry:: Invalid Entry in ias.properties file :" + line);
						}
					}
				}
				reader.close();	
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						   "Exception while reading ias.property file from path="+path,
						   e);
			}						
		} else {
			LOGGER.log(Level.SEVERE,
					   "validateProertiesEntry:: Could not load ias.properties file from path:"+path	);
		}
		LOGGER.info("validateProertiesEntry:: Validating ias.properties file from path is Complete:"+path);
	}
}

package com.zaldetra.sms.ixscomm.util.props;

/**
 * Interface for a class that caches property values.  Implementations of this cache
 * will be used by the {@link com.zaldetra.sms.ixscomm.util.props.Properties} object
 * and will be used to caching property values.
 * <p>
 * Note that any implementation that keeps state based on property key <strong>must</strong> 
 * synchronize around that data structure.
 *
 */
public interface PropertiesCache {
    
    /**
     * Does this cache have the given key.
     * @param key The key to check.
     * @return true if this cache can store and retrieve the given key. 
     */
    public boolean containsKey(String key);
    
    /**
     * Gets the value of the given key.
     * @param key The key.
     * @return The cached value, or null if no value is in the cache.
     */
    public String get(String key);
    
    /**
     * Does this cache have the given key.
     * @param key The key to check.
     * @param transform The transform object.
     * @return true if this cache can get and retrieve the given object for the given key. 
     */
    public boolean containsObjectKey(String key, Object transform);
    
    /**
     * Gets the value of the property with the given key.
     * @param key The key to find the transform for.
     * @param transform The transform object.
     * @return The object.
     */
    public Object getObject(String key, Object transform);
    
    /**
     * Caches the given value against the given key.  The transform argument
     * must be of type Transform or MultiPropertyTransform.
     * @param key The find the transform for.
     * @param value The object.
     * @param transform The transform object.
     */
    public void putObject(String key, Object value, Object transform);

    /**
     * Caches the given value against the given key.
     * @param key The key to find the transform for.
     * @param value The object.
     */
    public void put(String key, String value);
    
    /**
     * Clears all cached keys and objects.
     */
    public void clear();
    
    /**
     * Initializes the cache with the given manager.  After this
     * instance is initialized it must read the started properties
     * and ensure that it contains them.  Additional background resets via
     * the manager only need to add the new properties to the cache.  This
     * is so that a modified property value does not conflict with cached
     * transient value.
     * @param manager The property manager.
     */
    public void initialize(PropertyManager manager);
}

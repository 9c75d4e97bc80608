package com.zaldetra.sms.ixscomm.util.props;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Interface for a grouping of properties. This interface provides access to
 * grouped properties and allows for the setting of modified values.
 * 
 */
public interface PropertyBundle {

    /**
     * Gets the property with the given key or null.
     * @param key The property key to find.
     * @return The property object or null.
     */
    public Property get(String key);
    
    /**
     * Sets the value of the given key and persists to storage.
     * @param key The key to find.
     * @param value The value to set for given key.
     * @throws UnsupportedOperationException if this bundle is for a read only 
     * property source.
     * @throws PropertyPersistException if the bundle fails to persist the property.
     */
    public void setPersist(String key, String value) 
            throws UnsupportedOperationException, PropertyPersistException;
    
    /**
     * Cause this bundle to reset it's source file or other external source.
     * @throws UnsupportedOperationException if this bundle can't be reset.
     * @throws PropertyResetException if the bundle cannot be reset
     */
    public void reset() throws UnsupportedOperationException, PropertyResetException;
    
    /**
     * @return The name of this bundle.  This will be an identifier from the resource
     * that the bundle was constructed from and should be sufficient for managers
     * to put the properties found in this instance away. Likely source types for 
     * properties are filesystem files, and remote properties (eg web services).
     */
    public String getName();
    
    /**
     * Returns all the property keys represented by this bundle.  Only
     * properties that can be found via get must be returned.  This could mean
     * restricting the number of pairs in source file stored in the bundle.
     * @return The keys.
     */
    public Set getKeys();
    
    /**
     * Gets all the properties in this bundle that match the given pattern.
     * @param p A Pattern of characters that are used to match to property keys,
     * matched against strings returned from getKeys()
     * @return A list of Property objects whose keys match the given pattern.
     */
    public List getAll(Pattern p);
    
    /**
     * Does this bundle have the ability to persist it's contents?
     * @return true if the bundle could be persisted via setPersist otherwise
     * false.
     */
    public boolean canPersist();
}

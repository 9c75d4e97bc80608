package com.zaldetra.sms.ixscomm.util.props;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Interface for the properties system. Implementations of this class are how
 * our systems property system functions, or at least how one possible
 * property system functions. It goes without saying that a stricter interpretation
 * of IXSs default property system would use explicit type safe properties. We
 * allow content dependent properties.  For example, a property can have a key 
 * of the form 'ldap.9.url' and the ninth ldap instances url can be found by looking
 * up the value of the key 'ldap.9.url'.
 */
public interface PropertyManager {

    /**
     * Gets the property for the given key, or null if a property can't be
     * found.
     * @param key The key to find.
     * @return Property The property object
     */
    public Property get(String key);
    
    /**
     * Gets a list of properties for every property whose key matches the given pattern.
     * @param p The pattern to look for.
     * @return List A list of the properties that are matched by the pattern.
     */
    public List getAll(Pattern p);

    /**
     * Gets a list of the bundles.
     * @return List Of PropertyBundle objects.
     */
    public List getBundles();    

    /**
     * Sets the value of the given property and pushes the property out to storage.
     * @param key The key of the property to set and push.
     * @param value The value to set.
     * @throws UnsupportedOperationException if this method is specifically not supported or
     * or the implementation is for read only property sources.
     * @throws PropertyPersistException if properties cannot be persisted.
     */
    public void setPersist(String key, String value) 
            throws UnsupportedOperationException, PropertyPersistException;

    /**
     * Gets the PropertyBundle with the given name.
     * @param bundleName The name of the bundle to get.
     * @return null if no bundle with the given name exists.
     */
    public PropertyBundle getBundle(String bundleName);

    /**
     * Resets this property system.
     * @throws UnsupportedOperationException if this method isn't supported or
     * or the implementation cannot have it's properties reset.
     * @throws PropertyResetException if properties cannot be reset.
     */
    public void reset() throws UnsupportedOperationException, PropertyResetException;
}

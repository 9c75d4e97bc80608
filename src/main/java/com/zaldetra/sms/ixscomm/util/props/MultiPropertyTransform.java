package com.zaldetra.sms.ixscomm.util.props;

import com.zaldetra.sms.ixscomm.util.transform.TransformException;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * An object that transforms a list of properties with the same key root.
 * This is useful when one property's value is a number which describes a 
 * number of properties with a given root to follow.  For example LDAP
 * servers.  A property with key 'ldap.servers' and the value '2' is expanded
 * to properties 'ldap.servers.1' and 'ldap.servers.2'.  Each of these children
 * properties have info that describes the given resource.
 *
 */
public interface MultiPropertyTransform {
    
    /**
     * Gets a regex pattern to match the list of properties that this instance
     * can transform.
     * @param baseKey The base of the property key.  The transform will return a 
     * match for this key and all children that are of the same base.
     * @return The pattern.  Will not return null.
     */
    public Pattern getKeyPattern(String baseKey);
    
    /**
     * Transform the given list of Properties into an object.
     * @param values A list of PropertyValue objects
     * @return The transformed object. Will not return null.
     */
    public Collection transformToObject(Collection values) throws TransformException;
    
    /**
     * Transform the given object into a list of properties.  The keys are only valid under the
     * assumption that the properties really are going to the key given in the first paramater.
     * @param key The property key.
     * @param value The value object.
     * @return Map A list of PropertyValue objects that represent the given value object.
     * Will not return null.
     */
    public Map transformToPropertyStrings(String key, Collection value) throws TransformException;
    
    /**
     * Hash method
     * @return The hash code for this object.
     */
    public int hashCode();
    
    /**
     * Equality method
     * @param other The object to test for equality
     * @return True if the given object is the same as this one.  False otherwise.
     */
    public boolean equals(Object other);
}

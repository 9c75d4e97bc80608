/*
 * An immutable key/value pair tagged with the name of the bundle that produced it. The constructor
 * rejects nulls, so every other method can use the fields without checks. Equality, hashing and
 * ordering look only at key and value, so the same pair from two different bundles counts as
 * equal.
 */
package com.zaldetra.sms.ixscomm.util.props;

import java.io.Serializable;

/**
 * A simple Property object.
 * 
 */
public final class SimpleProperty implements Property, Serializable {

    /**
     * The key of the Property
     */
    private final String key_;
    
    /**
     * The value of the Property
     */
    private final String value_;
    
    /**
     * The bundle that produced this property.
     */
    private final String bundleName_;
    
    /**
     * Ctor.
     * @param key
     * @param value
     * @param bundleName
     * @throws NullPointerException if any of the arguments are null.
     */
    public SimpleProperty(String key, String value, String bundleName) {
        // Each check throws before any field is assigned, and the message includes the other
        // arguments to help locate the bad entry.
        if (key == null) {
            throw new NullPointerException("Key may not be null. value=" + value);
        }
        
        if (value == null) {
            throw new NullPointerException("Value may not be null. key=" + key);
        }
        
        if (bundleName == null) {
            throw new NullPointerException("Bundle name may not be null. key=" + key + ", value=" + value);
        }
        
        this.key_ = key;
        this.value_ = value;
        this.bundleName_ = bundleName;
    }
    
    /**
     * @see Property#getKey()
     */
    public String getKey() {
        return this.key_;
    }

    /**
     * @see Property#getValue()
     */
    public String getValue() {
        return this.value_;
    }

    /**
     * @see Property#getBundleName()
     */
    public String getBundleName() {
        return this.bundleName_;
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        // Hashes key and value only, which matches what equals compares.
        return this.key_.hashCode() ^ this.value_.hashCode();
    }

    /**
     * @see Object#equals(Object)
     */
    public boolean equals (Object o) {
        if (o == this) {
            return true;
        }
        // Any Property implementation can be equal to this one, judged by its getKey and getValue.
        if (o == null || !(o instanceof Property)) {
            return false;
        }
        Property p = (Property)o;
        return this.key_.equals(p.getKey())
                && this.value_.equals(p.getValue());
    }
    
    /**
     * @see Object#toString()
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(32);
        // Appending the Class object writes "class " followed by the fully qualified name.
        buff.append(SimpleProperty.class);
        buff.append("(key=");
        buff.append(this.key_);
        buff.append(", value=");
        buff.append(this.value_);
        buff.append(", bundleName=");
        buff.append(this.bundleName_);
        buff.append(")");
        return buff.toString();
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    public int compareTo(Object o) {
        // Sorts by key, then by value. For example, ("a","9") comes before ("b","1"), and
        // ("a","1") comes before ("a","2"). A non-Property argument fails with ClassCastException.
        Property p = (Property)o;
        int compare = this.key_.compareTo(p.getKey());
        if (compare != 0) {
            return compare;
        }
        return this.value_.compareTo(p.getValue());
    }
}

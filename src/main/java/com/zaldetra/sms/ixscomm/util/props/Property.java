package com.zaldetra.sms.ixscomm.util.props;

/**
 * Interface for all properties. This interface distils the essestial bits of 
 * all properties.
 * 
 */
public interface Property extends Comparable {

    /**
     * @return The key of the property.
     */
    public String getKey();
    
    /**
     * @return The value of the property.
     */
    public String getValue();
    
    /**
     * @return The name of the bundle that produced this property.
     */
    public String getBundleName();

    /**
     * Hash method.
     * @return The hash code for this object.
     */
    public int hashCode();
    
    /**
     * Approximate equality method.
     * @return true if the given object has the same key and value
     * as this one.
     */
    public boolean equals(Object o);
}

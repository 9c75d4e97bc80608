package com.zaldetra.sms.util;

import java.io.Serializable;

/**
 * The CellGroupIdentifier class is a container for providing a unique
 * String identifier for a <code>CellGroup</code>
 * 
 *
 */
public class CellGroupIdentifier implements Identifier, Serializable {
    
    private String _name;
    
    /**
     * Constructor for the CellGroupIdentifier class
     * @param name The unique name for this CellGroupIdentifier
     */
    public CellGroupIdentifier(String name) {
        _name = name;  
    }

    /**
     * Method from the Identifier interface to retrieve the identifier for this 
     * CellGroupIdentifier
     */
    public String getIdentifier() {
        return _name;
    }

    /**
     * Method to retrieve the <code>String</code> reference for this identifier
     */
    public String toString() {
        // Returns the raw name, which is null if null was passed to the constructor.
        return getIdentifier();
    }

    
    /**
     * Method used to compare a supplied object against this CellGroupIdentifier
     * object to check for equality between the two.
     * @param testObj The object to test for equality with this CellGroupIdentifier
     * @return A <code>boolean</code> indicating if the supplied object is equal to this 
     * CellGroupIdentifier.  If the supplied reference is another CellGroupIdentifier and
     * its identifier is the same as this identifier, then this method will return true.
     */
    public boolean equals(Object testObj) {
        // Unlike CellIdentifier, names compare case-sensitively here.
        if (!(testObj instanceof CellGroupIdentifier)) return false;
        
        CellGroupIdentifier cellGroupId = (CellGroupIdentifier)testObj;
        // The argument's name must be non-null, or this throws NullPointerException.
        return cellGroupId.getIdentifier().equals(getIdentifier());
    }

    /**
     * Method to retrieve a hash code consistent with <code>equals</code>
     */
    public int hashCode() {
        return _name == null ? 0 : _name.hashCode();
    }

}

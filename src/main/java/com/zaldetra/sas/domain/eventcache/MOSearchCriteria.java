package com.zaldetra.sas.domain.eventcache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * The MOSearchCriteria represents the single search criteria used
 * when getting the list of Events from the Event Cache under a
 * particular MO.
 * 
 * This contains the MO attribute name and the attribute value.
 */
public class MOSearchCriteria implements Serializable,
        Externalizable {

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    /**
     * Default constructor.
     */
    public MOSearchCriteria() {

    
    }
    /**
     * Creates a criteria with the given MO attribute name and value.
     * @param name name of the MO attribute.
     * @param value value criterion to use for search.
     */
    public MOSearchCriteria(final String name, final Object value) {
        // Name and value are stored as given, with no copy and no null check.
        mName = name;
        mValue = value;
    
    }

    /**
     * Method to get the MO attribute name.
     * @return the name of the MO attribute.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the MO attribute the Event Cache
     * interpret the search values against.
     *
     * @param name name of the MO attribute.
     */
    public void setName(final String name) {
        mName = name;
    }

    /**
     * Method to get the value criterion to use for search. 
     *
     * @return MOSearchCriteria value.
     */
    public Object getValue() {
        return mValue;
    }

    /**
     * Sets the value criterion to use for search.
     *
     * @param value value criterion to use for search.
     */
    public void setValue(final Object value) {
        mValue = value;
    }

  

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in)
    throws IOException, ClassNotFoundException {
        // Name, then value, the same order writeExternal uses; a change to one side must be made
        // to both.
        mName = (String) in.readObject();
        mValue = in.readObject();
        
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeObject(mName);
        out.writeObject(mValue);
        
    }

    /**
     * Prints name and value between bars: name "device_id" with value 42 gives "|device_id=42|".
     */
    public String toString() {
        final String ret =
            "|" + mName + "=" + mValue + "|";

        return ret;
    }
    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------
    private String mName = null;
    /**
     * Both fields stay null until set, and toString then prints "|null=null|".
     */
    private Object mValue = null;
}

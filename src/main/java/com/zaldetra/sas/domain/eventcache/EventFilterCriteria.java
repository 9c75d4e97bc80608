package com.zaldetra.sas.domain.eventcache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * The EventFilterCriteria represents the single filter criteria used
 * when getting the list of Events from the Event Cache.
 * 
 * The EventFilterCriteria object contains the attribute value and the
 * operator; the attribute it applies to is given by the key under which
 * it is stored in an EventFilterContext.
 */
public class EventFilterCriteria implements Serializable,
        Externalizable {

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------
    
    public EventFilterCriteria() {
    }
    
    public Object getAttributeValue(){
    	return mAttributeValue;
    }
    
    public void setAttributeValue(Object attributeValue){
    	mAttributeValue = attributeValue;
    }
    
    /**
     * A free-form String that nothing here checks, unlike the int code used by
     * EventCacheSearchCriteria.
     */
    public String getOperator(){
    	return mOperator;
    }
    
    public void setOperator(String operator){
    	mOperator = operator;
    }
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in)
    throws IOException, ClassNotFoundException {
        // Value, then operator, matching the order in writeExternal.
        mAttributeValue = in.readObject();
        mOperator = (String)in.readObject();
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        // The value goes through writeObject, so it must be serializable.
        out.writeObject(mAttributeValue);
        out.writeObject(mOperator);
    }
    
    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    Object mAttributeValue = null;
    private String mOperator = null;
}

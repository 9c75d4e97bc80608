package com.zaldetra.sas.domain.eventcache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * The EventCacheSearchCriteria represents the single search criteria used
 * when getting the list of Events from the Event Cache.
 *
 * The EventCacheSearchCriteria represents the Single search criteria, the
 * Event Cache interprets this against a single Event Attribute specified
 * by the attribute name.
 * The EventCacheSearchCriteria object contains the attribute name, the
 * attribute value and the operator.
 */
public class EventCacheSearchCriteria implements Serializable,
        Externalizable {

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    /**
     * Creates a criteria with the given attribute name, value and operator.
     */
    public EventCacheSearchCriteria(final String attrName,
            final Object attrValues, final int operator) {
        // The value is kept as given, with no copy. It may be any Object, but writeExternal fails
        // with NotSerializableException if it is not serializable.
        mAttributeName = attrName;
        mAttributeValue = attrValues;
        mOperator = operator;
    }

    /**
     * Default constructor.
     */
    public EventCacheSearchCriteria() {

    }

    /**
     * Method to get the name of the EventObject attribute.
     *
     * @return the name of the EventObject attribute.
     */
    public String getAttributeName() {
        return mAttributeName;
    }

    /**
     * Sets the name of the EventObject attribute the Event Cache
     * interpret the search values against.
     *
     * @param attributeName name of the EventObject attribute
     */
    public void setAttributeName(final String attributeName) {
        mAttributeName = attributeName;
    }

    /**
     * Method to get the value of the EventCacheSearchCriteria.
     *
     * @return  EventCacheSearchCriteria value.
     */
    public Object getAttributeValue() {
        return mAttributeValue;
    }

    /**
     * Sets the value of the EventCacheSearchCriteria.
     *
     * @param attributeValue of the EventCacheSearchCriteria
     */
    public void setAttributeValue(final Object attributeValue) {
        mAttributeValue = attributeValue;
    }

    /**
     * Method to get the operator of the EventCacheSearchCriteria.
     *
     * @return operator of the EventCacheSearchCriteria object
     */
    public int getOperator() {
        return mOperator;
    }

    /**
     * Method to set the operator of the EventCacheSearchCriteria.
     *
     * @param operator of the EventCacheSearchCriteria object.
     */
    public void setOperator(final int operator) {
        mOperator = operator;
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in)
    throws IOException, ClassNotFoundException {
        // The order is name, value, operator, and it must match writeExternal exactly.
        mAttributeName = (String) in.readObject();
        mAttributeValue = in.readObject();
        mOperator = in.readInt();

    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeObject(mAttributeName);
        out.writeObject(mAttributeValue);
        out.writeInt(mOperator);
    }

    /**
     * The operator is left out. Name "device_name" with value "web01" prints as
     * "|device_name=web01|", and a null value prints as "null".
     */
    public String toString() {
        final String ret =
            "|" + mAttributeName + "=" + mAttributeValue + "|";

        return ret;
    }
    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------
    private String mAttributeName = null;
    private Object mAttributeValue = null;
    /**
     * -1 matches none of the operator codes 1 to 7 in Constants; the setters do not check the
     * value either.
     */
    private int mOperator = -1;
}

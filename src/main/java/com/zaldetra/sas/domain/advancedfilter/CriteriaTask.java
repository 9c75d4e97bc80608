package com.zaldetra.sas.domain.advancedfilter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
//
// Class: CriteriaTask
//
// Description: This holds the details for the Task Object. Normally this
//              is the lowest level in the Hierarchy. This does not have any
//              other Group or Task Objects under it.
//
///////////////////////////////////////////////////////////////////////////////
public class CriteriaTask implements Serializable,Externalizable
{
    // Holds the value of the operator
    private String mOperator = null;

    // Holds the Slot name of the task
    private String mSlotName = null;

    // Holds the Slot operator of the Task
    private String mSlotOperator = null;

    // Holds the Value of the Task
    private Object mValue = null;

    public String getOperator()
    {
        return mOperator;
    }

    public void setOperator(String operator)
    {
        mOperator = operator;
    }

    public String getSlotName()
    {
        return mSlotName;
    }

    public void setSlotName(String slotName)
    {
        mSlotName = slotName;
    }

    public String getSlotOperator()
    {
        return mSlotOperator;
    }

    public void setSlotOperator(String slotOperator)
    {
        mSlotOperator = slotOperator;
    }

    /**
     * When built by FilterXMLToVoParser, this holds the untrimmed slotvalue text.
     */
    public Object getValue()
    {
        return mValue;
    }

    public void setValue(Object value)
    {
        mValue = value;
    }

    /**
     * Field order must match writeExternal: operator, slot name, slot operator, value.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        mOperator = (String)in.readObject();
        mSlotName = (String)in.readObject();
        mSlotOperator = (String)in.readObject();
        // The value is read back as a String. Only String or null values survive a round trip; any
        // other type writes but fails here with ClassCastException.
        mValue= (String)in.readObject();

    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(mOperator);
        out.writeObject(mSlotName);
        out.writeObject(mSlotOperator);
        out.writeObject(mValue);

    }
}

package com.zaldetra.sas.domain.advancedfilter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////
//
// Class: CriteriaGroup
//
// Description: This holds the details for the Group Object. Also holds
//              the List of TaskObject and Group Objects.
//
///////////////////////////////////////////////////////////////////////////////
public class CriteriaGroup implements Serializable,Externalizable
{
    //Holds the Group Operator
    private String mOperator = null;

    //Holds the Group BracketType
    private String mBracketType = null;

    //Holds the List of TaskObject or GroupObjects
    private List mTaskGroupList = null;

    public String getOperator()
    {
        return mOperator;
    }

    public void setOperator(String operator)
    {
        mOperator = operator;
    }

    public String getBracketType()
    {
        return mBracketType;
    }

    public void setBracketType(String bracketType)
    {
        mBracketType = bracketType;
    }

    /**
     * Null until set. Returns the stored list itself, so edits to it change this group.
     */
    public List getTaskGroupList()
    {
        return mTaskGroupList;
    }

    public void setTaskGroupList(List taskGroupList)
    {
        mTaskGroupList = taskGroupList;
    }

    /**
     * Must read in the same order writeExternal writes: operator, bracket type, then the list. The
     * list carries the nested groups and tasks whole.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        mOperator = (String)in.readObject();
        mBracketType = (String)in.readObject();
        mTaskGroupList= (List)in.readObject();

    }

    /**
     * Reading back relies on the implicit public no-argument constructor.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(mOperator);
        out.writeObject(mBracketType);
        out.writeObject(mTaskGroupList);
    }
}

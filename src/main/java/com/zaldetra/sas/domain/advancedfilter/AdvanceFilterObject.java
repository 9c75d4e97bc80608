package com.zaldetra.sas.domain.advancedfilter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////
//
// Class: AdvanceFilterObject
//
// Description: This is a Value object for storing the different criterias
//              needed for processing in the back-end. This also implements
//              Externalizable, so that a particular field can be ignored
//              while serializing.
//
///////////////////////////////////////////////////////////////////////////////
public class AdvanceFilterObject implements Serializable,Externalizable
{
    //Holds the Filter ID
    private int filterID = -1;

    //Holds the Filter Name
    private String filterName = null;

    //Holds the List of TaskObject or GroupObjects
    private List criteriaList = null;

    //Holds the UserName
    private String userName = null;

    //Holds the Privilege
    private String privilege = null;

    //Holds the Event Class Name
    private String eventClassName = null;

    //Holds the Filter Type
    private String filterType = null;

    //Holds the Cell Name
    private String cellName = null;

    //Holds boolean value whether it is a saved filter; not externalized.
    private boolean isSavedFilter = false;
    
    /**
     * Externalization needs this public no-argument constructor, and it runs before readExternal.
     * So after a read, isSavedFilter is back to false and the list starts empty until it is
     * replaced.
     */
    public AdvanceFilterObject()
    {
        criteriaList = new ArrayList();
    }

    /**
     * Returns -1 until an id is set.
     */
    public int getFilterId()
    {
        return filterID;
    }

    public void setFilterId(int id)
    {
        filterID = id;
    }

    public String getFilterName()
    {
        return filterName;
    }

    public void setFilterName(String name)
    {
        filterName = name;
    }

    public String getUserName()
    {
    	return this.userName;

    }

    public void setUserName(String _userName)
    {
    	userName= _userName;

    }

    public String getPrivilege()
    {
    	return this.privilege;

    }

    public void setPrivilege(String _privilege)
    {
    	this.privilege=_privilege;

    }

    public String getFilterType()
    {
    	return this.filterType;

    }

    public void setFilterType(String _filterType)
    {
    	this.filterType=_filterType;

    }

    public String getEventClassName()
    {
    	return this.eventClassName;

    }

    public void setEventClassName(String _eventClassName)
    {
    	this.eventClassName=_eventClassName;

    }
    public List getCriteriaList()
    {
        return criteriaList;
    }

    public void setCriteriaList(List _criteriaList)
    {
        this.criteriaList=_criteriaList;
    }

    public void setCellName(String _cellName)
    {
    	this.cellName =_cellName;
    }

    public String getCellName()
    {
    	return this.cellName;

    }

    /**
     * Reads fields in exactly the order writeExternal writes them. Change both methods together,
     * or existing streams will assign values to the wrong fields.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        filterID = in.readInt();
        filterName = (String)in.readObject();
        userName = (String)in.readObject();
        privilege = (String)in.readObject();
        filterType = (String)in.readObject();
        eventClassName = (String)in.readObject();
        criteriaList = (List)in.readObject();
        cellName = (String) in.readObject();

    }

    /**
     * isSavedFilter is not written, so it is lost on a round trip. Every element of criteriaList
     * must itself be serializable.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(filterID);
        out.writeObject(filterName);
        out.writeObject(userName);
        out.writeObject(privilege);
        out.writeObject(filterType);
        out.writeObject(eventClassName);
        out.writeObject(criteriaList);
        out.writeObject(cellName);

    }

    /**
     * Kept only in memory and never carried through externalization.
     */
    public boolean getIsSavedFilter()
    {
        return this.isSavedFilter;
    }

    public void setIsSavedFilter(boolean _isSavedFilter)
    {
    	this.isSavedFilter =_isSavedFilter;
    }
}

/*
 * Carries a filter query for the event cache. It holds filter criteria keyed by attribute name,
 * sort criteria, a start index, a fetch count, and a cell name and user. writeExternal and
 * readExternal handle only the map, the sort list, the start index and the count, in that fixed
 * order. After deserialization the cell name and user are therefore null. The constructor supplies
 * an empty map, which readExternal then replaces with whatever map was written, even a null one.
 */
package com.zaldetra.sas.domain.eventcache;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.user.User;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilterContext implements Serializable,
Externalizable {
    
    /**
     * Externalizable needs this public no-argument constructor, and the ready-made map lets add
     * calls work at once on a new object.
     */
    public EventFilterContext() {
    	mEventFilterConditions = new HashMap<String, EventFilterCriteria>();
    }
    
    /**
     * The live map is returned, not a copy, so changes through it alter this context.
     */
    public Map<String, EventFilterCriteria> getEventFilterConditions(){
    	return mEventFilterConditions;
    }
    
    /**
     * Merges into the existing map rather than replacing it. For example, {a:x} merged with {a:y,
     * b:z} gives {a:y, b:z}. A null map is ignored.
     */
    public void setEventFilterCriteria(Map<String, EventFilterCriteria> eventFiltercriteria){
    	if (eventFiltercriteria == null){
    		return;
    	}
    	mEventFilterConditions.putAll(eventFiltercriteria);
    }
    
    public void addEventFilterCriteria(String eventFilterAttribute, EventFilterCriteria eventFilterCriteria){
    	// Null names, blank names such as "  " (trimmed length 0) and null criteria are ignored;
    	// reusing a name replaces the earlier criteria.
    	if (eventFilterAttribute == null || eventFilterAttribute.trim().length() <= 0 || eventFilterCriteria == null){
    		return;
    	}
    	mEventFilterConditions.put(eventFilterAttribute, eventFilterCriteria);
    }
    
    public List<SortCriteria> getListSortCriteria() {
    	return mListSortCriteria;
	}
	
	public void setListSortCriteria(List<SortCriteria> listSortCriteria){
		mListSortCriteria = listSortCriteria;
	}
	
    public void addSortCriteria(final SortCriteria sortCriteria) {

        if (sortCriteria == null) {
            return;
        }

        // The list is created on first use, so it stays null until a criterion is added or a list
        // is set.
        if (mListSortCriteria == null) {
            mListSortCriteria = new ArrayList<SortCriteria>();
        }

        mListSortCriteria.add(sortCriteria);
    }
    
    public int getStartIndex(){
    	return mStartIndex;
    }
    
    public void setStartIndex(int startIndex){
    	this.mStartIndex = startIndex;
    }
    
    public int getNumberOfEventsTobeFetched(){
    	return mNumberOfEventsTobeFetched;
    }
    
    public void setNumberOfEventsTobeFetched(int numberOfEventsTobeFetched){
    	this.mNumberOfEventsTobeFetched = numberOfEventsTobeFetched;
    }
    
	/* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in)
	    throws IOException, ClassNotFoundException {
    
    	// Reads in the same order that writeExternal writes; changing either side alone breaks
    	// round trips.
    	mEventFilterConditions = (Map<String, EventFilterCriteria>)in.readObject();
	    mListSortCriteria = (List<SortCriteria>)in.readObject();
	    mStartIndex = in.readInt();
	    mNumberOfEventsTobeFetched = in.readInt();
	
	}
	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(final ObjectOutput out) throws IOException {
	
		out.writeObject(mEventFilterConditions);
	    out.writeObject(mListSortCriteria);
	    out.writeInt(mStartIndex);
	    out.writeInt(mNumberOfEventsTobeFetched);
	
	}
	
	private Map<String, EventFilterCriteria> mEventFilterConditions = null;
	private List<SortCriteria>   mListSortCriteria = null;
	/**
	 * Both stay -1 until a setter or readExternal assigns them.
	 */
	private int mStartIndex = -1;
	private int mNumberOfEventsTobeFetched = -1;
	private static final long serialVersionUID = 1L;
	
	/**
	 * These two fields are not written by writeExternal.
	 */
	private String cellName = null;
	private User user = null; 

    public void setCellName(String cellName)
    {
    	this.cellName = cellName;
    }
    
    public String getCellName()
    {
    	return this.cellName;
    }

    public void setUser(User user)
    {
    	this.user = user;
    }
    
    public User getUser()
    {
    	return user;
    }
}

package com.zaldetra.sas.domain.eventcache;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.user.User;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The EventCacheQueryContext object represents the context used to get the
 * list of Event Objects from the Event Cache.
 * EventCacheQueryContext object contains the list of EventCacheSearchCriteria
 * objects, the list of SortCriteria objects, start index, number of
 * events to be retrieved and an MO search criterion.
 * EventCacheSearchCriteria represents a single search criteria object.
 * The EventCacheSearchCriteria object also specifies the operator to be used
 * during search and the name of the Event Attribute it applies to.
 */
public class EventCacheQueryContext implements Serializable,
        Externalizable {

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    /**
     * Creates a context with the given search criteria, sort criteria,
     * start index, number of events and MO search criterion.
     */
    public EventCacheQueryContext(final List<EventCacheSearchCriteria> lstCriteria, final List<SortCriteria> lstSorCriteria, final int startIndex, final int offset,
                              final MOSearchCriteria moSearchCriteria) 
    {
        // Both lists are stored by reference with no copy. Later changes by the caller show up
        // here, and the add methods below grow the caller's own list.
        mListSearchCriteria = lstCriteria;
        mListSortCriteria = lstSorCriteria;
        mStartIndex = startIndex;
        // The parameter named offset is stored as the count of events to fetch, not as a position.
        mNumberOfEventsTobeFetched = offset;
        this.moSearchCriteria = moSearchCriteria;
    }

    /**
     * Default constructor.
     */
    public EventCacheQueryContext() {

    }

    /**
     * Getter method for the list of EventCacheSearchCriteria objects.
     *
     * @return List of all EventCacheSearchCriteria objects.
     */
    public List<EventCacheSearchCriteria> getListSearchCriteria() {
        return mListSearchCriteria;
    }

    /**
     * Sets the list of EventCacheSearchCriteria objects. The Event Cache
     * interprets the EventCacheSearchCriteria based on the Event Attribute
     * name specified using the EventCacheSearchCriteria objects.
     *
     * @param listSearchCriteria is the List of all EventCacheSearchCriteria
     *            objects.
     */
    public void setListSearchCriteria(
        final List<EventCacheSearchCriteria> listSearchCriteria) {
        mListSearchCriteria = listSearchCriteria;
    }

    /**
     * Adds the EventCacheSearchCriteria object to the List
     * ListSearchCriteria.
     *
     * @param searchCriteria EventCacheSearchCriteria object that needs to
     *            be added to the List.
     */
    public void addSearchCriteria(
        final EventCacheSearchCriteria searchCriteria) {

        // A null criterion is ignored rather than stored.
        if (searchCriteria == null) {
            return;
        }

        // The list is created lazily. A context built with the no-argument constructor returns
        // null from getListSearchCriteria until the first add or set.
        if (mListSearchCriteria == null) {
            mListSearchCriteria = new ArrayList<EventCacheSearchCriteria>();

        }

        mListSearchCriteria.add(searchCriteria);
    }

    /**
     * Getter method for the list of SortCriteria objects.
     *
     * @return listSortCriteria List of all SortCriteria objects.
     */
    public List<SortCriteria> getListSortCriteria() {

        return mListSortCriteria;

    }

    /**
     * Sets the list of SortCriteria objects. The EventCache sorts the
     * events retrieved from the EventCache , based on the SortCriteria
     * objects
     *
     * @param listSortCriteria is the list of all SortCriteria objects.
     */
    public void setListSortCriteria(final List<SortCriteria> listSortCriteria) {
        mListSortCriteria = listSortCriteria;
    }

    /**
     * Adds SortCriteria Object to the List of SortCriteria objects.
     *
     * @param sortCriteria to be added.
     */
    public void addSortCriteria(final SortCriteria sortCriteria) {

        if (sortCriteria == null) {
            return;
        }

        // The same lazy creation as for search criteria: the list is null until the first add or
        // set.
        if (mListSortCriteria == null) {
            mListSortCriteria = new ArrayList<SortCriteria>();
        }

        mListSortCriteria.add(sortCriteria);
    }

    /**
     * Method to get the index from which the events to be retrieved
     * from the EventCache.
     *
     * @return startIndex index from which the events to be retrieved.
     */
    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * Sets the index from which the events to be retrieved from the
     * Event Cache.
     *
     * @param startIndex index from which the events to be retrieved.
     */
    public void setStartIndex(final int startIndex) {
        mStartIndex = startIndex;
    }

    /**
     * Method to get the number of events that the client wants the Event
     * Cache to retrieve from the Event Cache.
     *
     * @return number of events to be retrieved from Event Cache.
     */
    public int getNumberOfEventsTobeFetched() {
        return mNumberOfEventsTobeFetched;
    }

    /**
     * Method to set the number of events that the Event Cache should
     * retrieve  from the Event Cache.
     *
     * @param numberOfEventsTobeFetched to be fetched
     */
    public void setNumberOfEventsTobeFetched(final int numberOfEventsTobeFetched) {
        mNumberOfEventsTobeFetched = numberOfEventsTobeFetched;
    }

    /**
     * Method to get the MO search criterion to be used while getting
     * the events from the Event Cache
     *
     * @return moSearchCriteria the MO search criterion.
     */
    public MOSearchCriteria getMOSearchCriteria() {
        return moSearchCriteria;
    }

    /**
     * Sets the MO search criterion to be used while getting the events
     * from the Event Cache
     *
     * @param moSearchCriteria the MO search criterion.
     */
    public void setMOSearchCriteria(final MOSearchCriteria moSearchCriteria) {
        this.moSearchCriteria = moSearchCriteria;
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in)
    throws IOException, ClassNotFoundException {
        // Deserialization calls the public no-argument constructor first, then this method. Reads
        // must follow the exact order and types of writeExternal; changing one side alone corrupts
        // every field after the change.
        mStartIndex = in.readInt();
        mNumberOfEventsTobeFetched = in.readInt();
        // These casts are unchecked, so element types are not verified here, only when the
        // elements are used.
        mListSearchCriteria = (List<EventCacheSearchCriteria>) in.readObject();
        mListSortCriteria = (List<SortCriteria>) in.readObject();
        moSearchCriteria = (MOSearchCriteria) in.readObject();

    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {

        // The order must match readExternal: two ints, then the two lists, then the MO criterion.
        // cellName and user are not written, so they come back null after a read.
        out.writeInt(mStartIndex);
        out.writeInt(mNumberOfEventsTobeFetched);
        out.writeObject(mListSearchCriteria);
        out.writeObject(mListSortCriteria);
        out.writeObject(moSearchCriteria);
    }

    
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
    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------
    private List<EventCacheSearchCriteria> mListSearchCriteria = null;
    private List<SortCriteria> mListSortCriteria = null;
    /**
     * Both ints stay at -1 until the constructor, a setter or readExternal assigns them.
     */
    private int mStartIndex = -1;
    private int mNumberOfEventsTobeFetched = -1;
    private MOSearchCriteria moSearchCriteria = null;
    private String cellName = null;
    private User user = null;
}

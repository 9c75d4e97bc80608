/*
 * Contract for the state of one event query: the query text and the criteria it was built from,
 * the event slots to return, paging, a query ID and total count, selected event handles,
 * preference changes, a transaction, component criteria, an output format, and flags for collector
 * cache refresh and web service calls.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.user.TransactionVO;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public interface EventQueryContext {
	public String getEventQuery();

	public void setEventQuery(String eventQuery);

	/**
	 * Slot lists use Vector, both for the current slot order and for the existing slot order.
	 */
	public Vector<String> getEventSlots();

	public void destruct();

	public void setQueryID(int queryID);

	public int getQueryID();

	public void setEventsTotalCount(int eventsTotalCount);

	public int getEventsTotalCount();
	
	public void setQueryMode(int queryMode);

	public int getQueryMode();	
	
    /**
     * For persistence of the criteria.
     */
    public String getQueryCriteria();
    
    /**
     * Criteria appear here in two forms: a string through getQueryCriteria and setQueryCriteria,
     * and a Criteria object through getCriteria and setCriteria. The interface itself does not tie
     * one form to the other.
     */
    public void setQueryCriteria(String criteria);
    
	public void setCriteria(Criteria criteria);

	public Criteria getCriteria();
	
	public void reBuildEventQuery();
	
    
    public String getModuleName();
    

    public void setModuleName(String moduleName); 
    
    public String getPageID();
    
    public void setPageID(String pageID); 
    
    /**
     * The fetch count can be read both here and through getNumberOfEventsTobeFetched, but only
     * this one has a setter in the interface.
     */
    public int getEventCountToFetch(); 

    public void setEventCountToFetch(int countToFetch);
 
    public void setStartIndex(int startIndex);
    
    public int getStartIndex();
   
    /**
     * Existing slot order.
     */
  	public Vector<String> getExistingEventSlots();
    
  	/**
  	 * Existing slot order
  	 * @param existingEventSlots
  	 */
  	public void setExistingEventSlots(Vector<String> existingEventSlots);
    /**
     * Collector Cache refresh after mutate call.
     */
	public boolean getRefreshCollectorCache();
	
	/**
	 * Collector cache refresh after mutate call.
	 * @param refreshCollectorCache
	 */
	public void setRefreshCollectorCache(boolean refreshCollectorCache);
	
	public void setAttributesAndBuildEventQuery(int startIndex, int eventCount, SlotOrder slotOrder,  Criteria criteria);

	public List<String> getSelectedEventHandles();

	public void setSelectedEventHandles(List<String> selectedEventHandles);

	public List<String> getSelectedEventHandlesPositions();

	public void setSelectedEventHandlesPositions(
			List<String> selectedEventHandlesPositions);

	public void setEventPreferenceModification(
			HashMap<String, Object> eventPreferenceModification);

	public HashMap<String, Object> getEventPreferenceModification();
	
	public TransactionVO getTransactionVO();
	
	public void setTransactionVO(TransactionVO transactionVO);
	
	/**
	 * Sets map of componentCriteria.
	 */
	public void setComponentCriteria( HashMap<String, String> selectedComponents ) ;
	
	/**
	  * Gets map of componentCriteria.
	  */
	public HashMap<String, String>  getComponentCriteria();
	
	/**
	 * 
	 * @return number of Event to be fetched
	 */
	public int getNumberOfEventsTobeFetched( ) ;


	/**
	 * The format type is nested in EventQueryContextImpl, so this interface depends on that class.
	 */
	public void setFormatClause(EventQueryContextImpl.Format formatClause);
	public EventQueryContextImpl.Format getFormatClause();

	public boolean onlySlotValuesFetched( );

	public boolean isWSCall();

	public void setWSCall(boolean wsCall);
}

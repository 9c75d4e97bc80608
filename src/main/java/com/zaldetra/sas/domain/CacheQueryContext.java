/*
 * Holds the parameters of one event cache query. Most values (collector list, CI list, sort and
 * search criteria, event class, filter object, source id, event id, quick-find text, slots and
 * flags) live in one string-keyed map. The refresh flag, start index, fetch count, cell name and
 * query mode are plain fields. List getters return null unless the stored value is a List. The add
 * methods create their list on first use and append to it, while the setters replace whatever list
 * was stored, so a setter called after adds discards them.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.advancedfilter.AdvanceFilterObject;
import com.zaldetra.sas.domain.advancedfilter.CriteriaTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a POJO class, a generic identifier for storing all Query context parameters
 * like <ul>
 *       <li>List of Collector</li>
 *       <li>Sort Criteria</li>
 *       <li> Advance filter Set</li>
 *       <li> Some times required to fetch only number of events required by the client</li>
 * 		   <li> Quick find Text</li>
 * 		   <li> slot order</li>
 *       <li> Mode of operation</li>
 * 		   </ul>
 */
public class CacheQueryContext {

	
	private boolean refreshCollectorCache = false;
	private HashMap<String, Object> criteriaMap = null;
	/**
	 * Stays -1 until setStartIndex is called; the same holds for the fetch count below.
	 */
	private int mStartIndex = -1;						// Get the starting index 
	private int mNumberOfEventsTobeFetched = -1; 		// expected number of events for from this index
	private String cellName = null;
	/**
	 * Starts from EventQueryContextImpl's default mode constant until setQueryMode overrides it.
	 */
	private int queryMode = EventQueryContextImpl.QUERY_DEFAULT_MODE;

	private static Log LOGGER = LogFactory.getLog(CacheQueryContext.class);
	
	
	
	public CacheQueryContext() {
		super();
		// Created here so every accessor can call get and put without a null check.
		criteriaMap = new HashMap<String, Object>(); 
	}

	/**
	 * Function to get collector list
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getCollectorList() {
		List<Object> listCollectorOIDs = null;
		// A value stored under this key that is not a List reads back as null, the same as an
		// absent key.
		Object objArrListCollectors = criteriaMap.get("event.collector.list");
		if (objArrListCollectors != null && objArrListCollectors instanceof List) {			
			// The cast checks no element types, and the stored list itself is returned, so caller
			// changes to it are seen by this context.
			listCollectorOIDs = (List<Object>) objArrListCollectors;
		}
		return listCollectorOIDs;
	}

	/**
	 * Function to set collector list
	 */
	public void setCollectorList(List<? extends Object> listCriteria) {		
		// The wildcard lets lists of any element type be stored, and the unchecked getter above
		// hands them back as List<Object>.
		criteriaMap.put("event.collector.list", listCriteria);
	}
	

	@SuppressWarnings("unchecked")
	public List<String> getCIList() {
		List<String> listCollectorOIDs = null;
		// Reads the same way as the collector list, under the "CI_LIST" key.
		Object objArrListCollectors = criteriaMap.get("CI_LIST");
		if (objArrListCollectors != null && objArrListCollectors instanceof List) {			
			listCollectorOIDs = (List<String>) objArrListCollectors;
		}
		return listCollectorOIDs;
	}

	/**
	 * Function to set CI list
	 */
	public void setCIList(List<String> listCriteria) {		
		criteriaMap.put("CI_LIST", listCriteria);
	}
	
	@SuppressWarnings("unchecked")
	public List<SortCriteria> getListSortCriteria() {
		List<SortCriteria> listSortCriteria = null;
		Object objArrListSortCriteria = criteriaMap.get("SORT_CRITERIA");
		if (objArrListSortCriteria != null && objArrListSortCriteria instanceof List) {		
			listSortCriteria = (List<SortCriteria>) objArrListSortCriteria;
		}
		return listSortCriteria;
	}

	/**
	 * Elements are not checked here; getListSortCriteria casts to List<SortCriteria>, so an
	 * element of another type fails only when a caller reads it as SortCriteria.
	 */
	public void setListSortCriteria(List<Object> listSortCriteria) {
		criteriaMap.put("SORT_CRITERIA", listSortCriteria);
	}

	/**
	 * Add the Sort criteria to List of sort criteria
	 * @param sortCriteria
	 */
	@SuppressWarnings("unchecked")
	public void addSortCriteria(SortCriteria sortCriteria) {
		List<SortCriteria> listSortCriteria = null;
		// Reuses the stored list when there is one; otherwise a new ArrayList is made. Two calls
		// on a fresh context give a list of two entries in call order.
		Object objArrListCollectors = criteriaMap.get("SORT_CRITERIA");
		if (objArrListCollectors != null && objArrListCollectors instanceof List) {			
			listSortCriteria = (List<SortCriteria>) objArrListCollectors;
		}
		else {
			listSortCriteria = new ArrayList<SortCriteria>();
		}
		listSortCriteria.add(sortCriteria);
		// Needed when a new list was created above; for an existing list it puts back the same
		// reference.
		criteriaMap.put("SORT_CRITERIA", listSortCriteria);
	}


	@SuppressWarnings("unchecked")
	public List<CriteriaTask> getSearchCriteria() {
		List<CriteriaTask> listCollectorOIDs = null;
		Object objArrListCollectors = criteriaMap.get("SEARCH_CRITERIA");
		if (objArrListCollectors != null && objArrListCollectors instanceof List) {			
			listCollectorOIDs = (List<CriteriaTask>) objArrListCollectors;
		}
		return listCollectorOIDs;
	}

	/**
	 * Function to set search criteria list
	 */
	public void setSearchCriteria(List<CriteriaTask> listCriteria) {		
		criteriaMap.put("SEARCH_CRITERIA", listCriteria);
	}


	/**
	 * Purpose: Add a search criteria to the list of search criteria. 
	 * @param searchCriteria
	 */
	@SuppressWarnings("unchecked")
	public void addSearchCriteria(CriteriaTask searchCriteria) {
		List<CriteriaTask> listCollectorOIDs = null;
		// Same get-or-create-then-append pattern as addSortCriteria, under the "SEARCH_CRITERIA"
		// key.
		Object objArrListCollectors = criteriaMap.get("SEARCH_CRITERIA");
		if (objArrListCollectors != null && objArrListCollectors instanceof List) {			
			listCollectorOIDs = (List<CriteriaTask>) objArrListCollectors;
		}
		else {
			listCollectorOIDs = new ArrayList<CriteriaTask>();
		}
		listCollectorOIDs.add(searchCriteria);
		criteriaMap.put("SEARCH_CRITERIA", listCollectorOIDs);
	}
		
	/**
	 * A null list is ignored, and elements that are not CriteriaTask are skipped without notice.
	 * Each kept element is appended through the single-item overload, after any criteria already
	 * stored.
	 */
	public void addSearchCriteria(List<Object> searchCriteriaLst) {
		if (searchCriteriaLst != null) {
			for (Object criteriaLstObj : searchCriteriaLst) {
				CriteriaTask criteriaTsk = null;
				if (criteriaLstObj instanceof CriteriaTask) {
					criteriaTsk = (CriteriaTask) criteriaLstObj;
					addSearchCriteria(criteriaTsk);
				}
			}
		}
	}
	
	public void setEventClass(String eventClass) {
		// The getter and setter share this key spelling, so both must change together.
		criteriaMap.put("EVENT_CLASS_FITLER", eventClass);
	}

	public String getEventClass() {
		return (String)criteriaMap.get("EVENT_CLASS_FITLER");
	}

	public void setFilterObject(AdvanceFilterObject advancedFilterobject) {
		criteriaMap.put("filterObject", advancedFilterobject);
		
	}


	public AdvanceFilterObject getFilterObject() {
		return (AdvanceFilterObject)criteriaMap.get("filterObject");
	}


	public String getSourceId() {
		return (String)criteriaMap.get("SOURCE_ID");
	}
	
	public void setSourceId(String sourceId) {
		criteriaMap.put("SOURCE_ID", sourceId);
	}

	public boolean getRefreshCollectorCache() {		
		return refreshCollectorCache;
	}

	public void setRefreshCollectorCache(boolean iRefreshCollectorCache) {
		this.refreshCollectorCache = iRefreshCollectorCache;
	}

	public int getStartIndex() {
		return mStartIndex;
	}

	public void setStartIndex(int mStartIndex) {
		this.mStartIndex = mStartIndex;
	}

	public int getNumberOfEventsTobeFetched() {
		return mNumberOfEventsTobeFetched;
	}

	public void setNumberOfEventsTobeFetched(int mNumberOfEventsTobeFetched) {
		this.mNumberOfEventsTobeFetched = mNumberOfEventsTobeFetched;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public void setEventIDFilter(String eventID) {
		// The event id filter is kept under the "mc_ueid" key.
		criteriaMap.put("mc_ueid", eventID);
	}

	public String getEventIDFilter() {
		return (String)criteriaMap.get("mc_ueid");
	}
	
	public String getQuickFindText() {
		return (String)criteriaMap.get("event.quick.find.text");
	}
	
	public void setQuickFindText(String findText) {
		criteriaMap.put("event.quick.find.text", findText);
	}
	
	public Object[] getQuickFindSlots() {
		// Returns the array stored by setQuickFindSlots, or null if none was set.
		return (Object[])criteriaMap.get("event.quick.find.text.slotorder");
	}
	
	public void setQuickFindSlots (Object[] slots) {
		criteriaMap.put("event.quick.find.text.slotorder", slots);
	}
	
	public boolean getIsQuickFindCaseInSensitive() {
		// The stored Boolean is unboxed, so setIsQuickFindCaseInSensitive must be called before
		// this getter; the same holds for the white-space flag below.
		return (Boolean)criteriaMap.get("IGN_CASE");
	}
	
	public void setIsQuickFindCaseInSensitive(boolean flag) {
		criteriaMap.put("IGN_CASE", flag);
	}
	

	public boolean getIsQuickFindIngoreWhiteSpace() {
		return (Boolean)criteriaMap.get("IGN_BLANK");
	}
	
	public void setIsQuickFindIngoreWhiteSpace(boolean flag) {
		criteriaMap.put("IGN_BLANK", flag);
	}

	
	public int getQueryMode() {
		return queryMode;
	}

	
	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}
	
	
}

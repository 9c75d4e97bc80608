/*
 * Serializable set of parameters for fetching events: the slots to return, collectors, sort and
 * component criteria, an event class, a find-criteria string, advanced-filter criteria tasks and a
 * paging window. Every reference field starts null and is stored as given, so callers must fill
 * whichever parts a consumer reads. Paging defaults to 10 events starting at index 1.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.advancedfilter.CriteriaTask;

import java.io.Serializable;
import java.util.List;

public class EventContext implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = -2513555385338408473L;

	private List<String> eventSlots 					= null;
	/**
	 * The element type is Object, so any collector representation can be stored.
	 */
	private List<Object> collectorList 					= null;
	private List<SortCriteria> sortCriteria				= null;
	private ComponentCriteria componentCriteria 		= null;
	private String eventClass 							= null;
	private int numberOfEventsTobeFetched 				= 10;
	/**
	 * The default start is 1 and the default count is 10. The setters accept any int, including
	 * zero or negative values, without checking.
	 */
	private int startIndex 								= 1;
	private String eventFindCriteria					= null;
	private List<CriteriaTask>  criteriaList = null;
	

	public String getEventFindCriteria() {
		return eventFindCriteria;
	}

	public void setEventFindCriteria(String eventFindCriteria) {
		this.eventFindCriteria = eventFindCriteria;
	}

	public List<String> getEventSlots() {
		return eventSlots;
	}

	public void setEventSlots(List<String> eventSlots) {
		this.eventSlots = eventSlots;
	}

	public List<Object> getCollectorList() {
		return collectorList;
	}

	public void setCollectorList(List<Object> collectorList) {
		this.collectorList = collectorList;
	}

	public List<SortCriteria> getSortCriteria() {
		return sortCriteria;
	}

	public void setSortCriteria(List<SortCriteria> sortCriteria) {
		this.sortCriteria = sortCriteria;
	}

	public ComponentCriteria getComponentCriteria() {
		return componentCriteria;
	}

	public void setComponentCriteria(ComponentCriteria componentCriteria) {
		this.componentCriteria = componentCriteria;
	}

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String className) {
		this.eventClass = className;
	}

	public int getNumberOfEventsTobeFetched() {
		return numberOfEventsTobeFetched;
	}

	public void setNumberOfEventsTobeFetched(int numberOfEventsTobeFetched) {
		this.numberOfEventsTobeFetched = numberOfEventsTobeFetched;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public List<CriteriaTask> getCriteriaList() {
		return criteriaList;
	}

	public void setCriteriaList(List<CriteriaTask> criteriaList) {
		this.criteriaList = criteriaList;
	}

}

package com.zaldetra.sas.domain.eventviewpreference.to;

import java.io.Serializable;

/**
 * Serializable aggregate of one event view: its table layout, an advanced filter, a quick filter
 * and the preference record. All three nested types implement Serializable, so default
 * serialization writes them along with this object.
 */
public class EventViewTo  implements Serializable {
	
    /**
     * Serial version.
     */
    private static final long serialVersionUID = -1844230685995515276L;

    private EventViewTableTo table ;
    
	/**
	 * Both filters start null, so callers must check them before reading from them.
	 */
	private FilterTo advancedFilter ;
	
	private FilterTo quickFilter;
	
    /**
     * Its advancedFilterId, quickFilterId and isAdvancedFilterSelected are separate values, and
     * nothing here keeps them in step with the two FilterTo fields.
     */
    private EventViewPreferenceTo eventViewPreferenceTo;

	public EventViewPreferenceTo getEventViewPreferenceTo() {
		return eventViewPreferenceTo;
	}

	public void setEventViewPreferenceTo(EventViewPreferenceTo eventViewPreferenceTo) {
		this.eventViewPreferenceTo = eventViewPreferenceTo;
	}

	/**
     * getTable
     * 
     * @return EventViewTableTo
     */
    public EventViewTableTo getTable() {
        return table;
    }

    /**
     * setTable
     * 
     * @param table
     *            EventViewTableTo
     */
    public void setTable(EventViewTableTo table) {
        this.table = table;
    }

    /**
     * getAdvancedFilter.
     * 
     * @return FilterTo
     */
    public FilterTo getAdvancedFilter() {
        return advancedFilter;
    }

    /**
     * @param filter
     */
    public void setAdvancedFilter(FilterTo filter) {
        this.advancedFilter = filter;
    }

    /**
     * getQuickFilter.
     * 
     * @return FilterTo
     */
    public FilterTo getQuickFilter() {
        return quickFilter;
    }

    /**
     * @param quickfilter
     */
    public void setQuickFilter(FilterTo quickfilter) {
        this.quickFilter = quickfilter;
    }

	
}

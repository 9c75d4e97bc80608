/*
 * Groups an event view's table and filter. The two name getters read through to them, so both must
 * be set first or a NullPointerException follows.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

public class EventView {

	private EventViewTable table ;
	private FilterVo filter ;
	
	public String getFilterName () 
	{
		return filter.getFilterName () ;
	}
	
	public String getSlotOrderName ()
	{
		return table.getSlotOrderName () ;
	}
	
	public EventViewTable getTable() {
		return table;
	}
	public void setTable(EventViewTable table) {
		this.table = table;
	}

	public FilterVo getFilter() {
		return filter;
	}

	public void setFilter(FilterVo filter) {
		this.filter = filter;
	}
}

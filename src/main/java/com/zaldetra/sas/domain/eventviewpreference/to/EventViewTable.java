/*
 * Non-serializable table layout holding column and sort arrays, a slot order name and a numeric
 * slot order id; EventView reads the slot order name from it.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

import com.zaldetra.sas.domain.SortCriteria;

public class EventViewTable {

	private EventViewColumn [] columns = null ;
	
	private SortCriteria [] columnSortInfo = null ;
	
	private String slotOrderName = null ;
	
	/**
	 * An int defaulting to 0, unlike the String soid of EventViewTableTo.
	 */
	private int soid = 0 ;
	
	/**
	 * Returns the stored array itself, so changes made through it show in this table.
	 */
	public EventViewColumn[] getColumns() {
		return columns;
	}
	public void setColumns(EventViewColumn[] columns) {
		this.columns = columns;
	}
	public String getSlotOrderName() {
		return slotOrderName;
	}
	public void setSlotOrderName(String slotOrderName) {
		this.slotOrderName = slotOrderName;
	}
	public int getSoid() {
		return soid;
	}
	public void setSoid(int soid) {
		this.soid = soid;
	}
	public SortCriteria[] getColumnSortInfo() {
		return columnSortInfo;
	}
	public void setColumnSortInfo(SortCriteria[] columnSortInfo) {
		this.columnSortInfo = columnSortInfo;
	}
}

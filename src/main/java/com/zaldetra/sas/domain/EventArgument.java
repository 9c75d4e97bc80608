/*
 * Contract for the arguments of an event operation: notes, a query context, event class names,
 * alarm IDs, owners and a locale, each read and written through paired accessors.
 */
package com.zaldetra.sas.domain;

public interface EventArgument {
	
	public String getOperationNotes();
	public void setOperationNotes(String operationNotes);	
	public EventQueryContext getContext();
	public void setContext(EventQueryContext context);
	public String[] getEventClasses();
	public void setEventClasses(String[] eventClasses);
	public int[] getAlarmIDs();
	public void setAlarmIDs(int[] alarmIds);
	public String[] getOwners();
	public void setOwners(String[] owners);
	
	

	public String getLocale();
	public void setLocale(String locale);
	

}

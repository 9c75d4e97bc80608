/*
 * Plain holder implementing EventArgument. Arrays and the context are stored and returned by
 * reference, so callers share them.
 */
package com.zaldetra.sas.domain;

public class EventArgumentImpl 
	implements EventArgument {


	/**
	 * Notes start as an empty string, while every other field starts null until its setter runs.
	 * Readers must therefore handle null arrays, a null context and a null locale.
	 */
	private String operationNotes = "";	
	private EventQueryContext context = null;
	private String[] eventClasses = null;
	private int[] alarmIDs = null;
	private String[] owners = null;
	private String locale = null;

	
	
	
	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getOperationNotes()
	{
		return operationNotes;
	}
	
	public void setOperationNotes(String iOperationNotes)
	{
		operationNotes = iOperationNotes;
	}

	public EventQueryContext getContext()
	{
		return context;
	}
	
	public void setContext(EventQueryContext iContext)
	{
		this.context = iContext;
	}
	
	public String[] getEventClasses() {
		return this.eventClasses;
	}

	
	public void setEventClasses(String[] eventClasses) {
		this.eventClasses=eventClasses;
		
	}
	
	public int[] getAlarmIDs() {
		return this.alarmIDs;
	}
	
	public void setAlarmIDs(int[] alarmIds) {
		this.alarmIDs = alarmIds;
	}
	
	public String[] getOwners() {
		return this.owners;
	}
	public void setOwners(String[] iOwners)
	{
		this.owners = iOwners;
	}
	
}

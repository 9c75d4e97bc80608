/*
 * Contract for a named event filter: an event class and a where clause, plus settable options and
 * an i18n presentation string.
 */
package com.zaldetra.sas.domain;

public interface EventFilter {
	
	public String getName();

	public String getEventClass();
	public String getWhereClause();
	
	public void setOptions( String options );
	public String getOptions( );
	
    public void setI18NPresentation(String i18nPresentation);
	public String getI18NPresentation( );

}

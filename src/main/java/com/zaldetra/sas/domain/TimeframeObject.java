/*
 * Contract for a named timeframe held entirely as strings: start, end, duration, recurrence dates
 * and rules, exception dates and rules, interruptions and a time zone. It also carries a map of
 * available time zones and two flags, one telling whether a permanent-timeframe slot is supported
 * and one holding that slot's value.
 */
package com.zaldetra.sas.domain;

import java.util.Map;

public interface TimeframeObject
{
	public String getName();
	
	public String getDescription();
	
	public String getDuration();
	
	public String getDtStart();
	
	public String getDtEnd();
	
	public String getRDate();
	
	public String getRRule();
	
	public String getExDate();
	
	public String getExRule();
	
	public String getInterruptions();
	
	public String getTimeZone();
	
	public void setName(String name);
	
	public void setDescription(String description);

	public void setDuration(String duration);
	
	public void setDtStart(String dtStart);

	public void setDtEnd(String dtEnd);

	public void setRDate(String rDate);

	public void setRRule(String rRule);

	public void setExDate(String exDate);

	public void setExRule(String exRule);

	public void setInterruptions(String interruptions);
	
	public void setTimeZone(String timeZone);
    	
    public void setAllAvailableTimeZones( Map<String, String> allAvailableTimeZones );
    
    public Map<String, String> getAllAvailableTimeZones();
	
	/**
	 * The supported flag and the value flag are set separately, and nothing in the contract links
	 * them.
	 */
	public void setIsPermanentTimeframeSlotSupported(boolean isPermanentTimeframeSlotSupported);
	
	public void setPermanentTimeframeSlotValue(boolean permanentTimeframeSlotValue);

	public boolean isPermanentTimeframeSlotSupported();
	
	public boolean getPermanentTimeframeSlotValue();
}

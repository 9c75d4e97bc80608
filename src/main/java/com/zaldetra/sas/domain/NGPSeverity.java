/*
 * Fixed severity levels, each with a numeric index and a name. Two static maps let callers turn a
 * name or an index back into a constant.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum NGPSeverity 
{
	NONE(10, "NONE"),		
	OK(20, "OK"),			
	INFO(30, "INFO"),		
	WARNING(40, "WARNING"),	
	MINOR(50, "MINOR"),		
	MAJOR(60, "MAJOR"),		
	CRITICAL(70, "CRITICAL"),	
	/**
	 * NULL has index -1 and a null name, so the name map gets a null key, which HashMap allows;
	 * getSeverity((String) null) therefore returns NULL.
	 */
	NULL(-1, null);	
	
    private final int index;
    private final String value;
	/**
	 * Filled in declaration order but never read inside this enum.
	 */
	private static java.util.Collection<NGPSeverity> enums = new ArrayList<NGPSeverity>();
	private static Map<String, NGPSeverity> enumsByName = new HashMap<String, NGPSeverity>();
	private static Map<Integer, NGPSeverity> enumsByIndex = new HashMap<Integer, NGPSeverity>();
	static {
		enums.add(NONE);
		enumsByName.put(NONE.getValue(), NONE);
		enumsByIndex.put(NONE.getIndex(), NONE);
		
		enums.add(OK);
		enumsByName.put(OK.getValue(), OK);
		enumsByIndex.put(OK.getIndex(), OK);
		
		enums.add(INFO);
		enumsByName.put(INFO.getValue(), INFO);
		enumsByIndex.put(INFO.getIndex(), INFO);
		
		enums.add(WARNING);
		enumsByName.put(WARNING.getValue(), WARNING);
		enumsByIndex.put(WARNING.getIndex(), WARNING);

		enums.add(MINOR);
		enumsByName.put(MINOR.getValue(), MINOR);
		enumsByIndex.put(MINOR.getIndex(), MINOR);

		enums.add(MAJOR);
		enumsByName.put(MAJOR.getValue(), MAJOR);
		enumsByIndex.put(MAJOR.getIndex(), MAJOR);

		enums.add(CRITICAL);
		enumsByName.put(CRITICAL.getValue(), CRITICAL);
		enumsByIndex.put(CRITICAL.getIndex(), CRITICAL);

		enums.add(NULL);
		enumsByName.put(NULL.getValue(), NULL);
		enumsByIndex.put(NULL.getIndex(), NULL);

    	// Aliases "UNKNOWN" to NONE, so getSeverity("UNKNOWN") returns NONE while NONE.getValue()
    	// is still "NONE"; name lookups are case-sensitive, so "warning" returns null.
    	enumsByName.put("UNKNOWN", NONE);
	}
	
	NGPSeverity(int index, String value) 
	{
		this.index = index;
		this.value = value;
	}

	public int getIndex() 
	{
		return index;
	}

	public String getValue() 
	{
		return value;
	}

	public static com.zaldetra.sas.domain.NGPSeverity getSeverity(String name) 
	{
		return enumsByName.get(name);
	}

	public static com.zaldetra.sas.domain.NGPSeverity getSeverity(int index) 
	{
		// Only -1 and the multiples of ten from 10 to 70 are mapped; for example, 60 returns MAJOR
		// and 45 returns null.
		return enumsByIndex.get(new Integer(index));
	}	
}

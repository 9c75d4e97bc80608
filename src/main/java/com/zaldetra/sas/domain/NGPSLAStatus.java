/*
 * Fixed set of SLA statuses built on NGPEnumerationElement, with four shared constants registered
 * in two lookup tables when the class loads.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.CompareToBuilder;

public class NGPSLAStatus extends NGPEnumerationElement implements SLAStatus
{
	public static NGPSLAStatus NO_SLA = new NGPSLAStatus(0, "NO_SLAS");
	public static NGPSLAStatus COMPLIANT = new NGPSLAStatus(10, "COMPLIANT");
	public static NGPSLAStatus AT_RISK = new NGPSLAStatus(20, "AT_RISK");
	public static NGPSLAStatus BREACHED = new NGPSLAStatus(30, "BREACHED");
	
	/**
	 * Both maps are declared before the static block, so they already exist when it fills them.
	 */
	private static Map<String, NGPSLAStatus> enumsByName = new HashMap<String, NGPSLAStatus>();					
	/**
	 * Being a TreeMap keeps the entries sorted by index, which fixes the order that getEnumList
	 * returns.
	 */
	private static Map<Integer, NGPSLAStatus> enumsByIndex = new TreeMap<Integer, NGPSLAStatus>();
	static {
		enumsByName.put(NO_SLA.getValue(), NO_SLA);
		enumsByIndex.put(new Integer(NO_SLA.getIndex()), NO_SLA);
		
		enumsByName.put(COMPLIANT.getValue(), COMPLIANT);
		enumsByIndex.put(new Integer(COMPLIANT.getIndex()), COMPLIANT);
		
		enumsByName.put(AT_RISK.getValue(), AT_RISK);
		enumsByIndex.put(new Integer(AT_RISK.getIndex()), AT_RISK);
		
		enumsByName.put(BREACHED.getValue(), BREACHED);
		enumsByIndex.put(new Integer(BREACHED.getIndex()), BREACHED);
	}

	public static NGPSLAStatus getStatusByName(String name)
	{
		return enumsByName.get(name);
	}

	public static NGPSLAStatus getStatusByIndex(int index)
	{
		// Only 0, 10, 20 and 30 are mapped; for example, 20 returns AT_RISK and 15 returns null.
		return enumsByIndex.get(index);
	}

	public int compareTo(Object o) 
	{
		if (!(o instanceof EnumerationElement))
		{
			return -1;
		}
		EnumerationElement tst = (EnumerationElement)o;
		// The other element's index is appended first, so the order is descending:
		// COMPLIANT(10).compareTo(BREACHED(30)) compares 30 with 10 and returns a positive value,
		// placing the higher index first.
		return new CompareToBuilder().append(tst.getIndex(), index).toComparison();
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof NGPSLAStatus))
		{
			return false;
		}
		return super.equals(o);
    }
	
	/**
	 * Returns an unmodifiable copy in ascending index order: NO_SLA, COMPLIANT, AT_RISK, BREACHED.
	 */
	public static List getEnumList()
	{
		List list = new ArrayList(enumsByIndex.values());
		return Collections.unmodifiableList(list);
	}
	
    protected NGPSLAStatus(int index, String value)
    {
    	super(index, value, "MC_SM_SLM_SLA_STATUS");
    }
    
    /**
     * Passes no index or value, so those stay at whatever defaults the base class gives.
     */
    public NGPSLAStatus() 
    {
    	
    }
}

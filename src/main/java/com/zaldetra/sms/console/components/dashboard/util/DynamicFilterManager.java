/*
 * Keeps a single static, ordered list of filters shared by every caller and turns it into
 * where-clause text. add skips content duplicates and places a filter right after the last one
 * with the same slot, marking it OR; a filter with a new slot goes at the end, marked AND.
 * getWhereClause and getWhereClauseToDisplay walk the list in order and put " OR " or " AND "
 * before every filter except the first. With the delimiter on, each piece is written as '#', a
 * four-digit length and the text, and the String-argument methods split that format back apart.
 */
package com.zaldetra.sms.console.components.dashboard.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DynamicFilterManager
{
	/**
	 * Order matters, because each filter's flag describes how it joins the filter just before it.
	 */
	private static LinkedList<DashboardDynamicFilter> filters = null;
	static{filters = new LinkedList<DashboardDynamicFilter>();};
	private final static String AND = " AND ";
	private final static String OR = " OR ";
	private final static String HASH ="#";
	/**
	 * Example: with [Name contain a, Status equals Critical], adding Name/has_prefix/a finds Name
	 * at index 0 and inserts at 1 with the flag true. The result is "Name: contain 'a' OR Name:
	 * has_prefix 'a' AND Status: equals 'Critical'".
	 */
	public static void add(DashboardDynamicFilter filter)
	{	if(!alreadyExist(filter))
		{
			int offset = lastIndexIfExist(filter);	
			if(offset >= 0)
			{	// there is an item with the same slot.
				// in this case, this filter is put as the last item of the same slot, with existInList = TRUE
				filter.setExistInList(true);
				filters.add(offset+1, filter);
			}
			else
			{	filter.setExistInList(false);
				filters.addLast(filter);
			}
		}
	}
	
	/**
	 * Scans the whole list so the last index with a matching slot wins; returns -1 when no filter
	 * has the slot.
	 */
	private static int lastIndexIfExist(DashboardDynamicFilter filter)
	{	int index = -1;
		if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filterOfList = filters.get(i);
				if(filter.getSlot().equals(filterOfList.getSlot()))
				{	index = i;
				}
			}
		}
		return index;
	}
	
	
	/**
	 * Compares by content, so a separate object with the same three strings counts as present.
	 */
	public static boolean alreadyExist(DashboardDynamicFilter filter)
	{	if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filterOfList = filters.get(i);
				if(filter.equals(filterOfList))
				{	return true;
				}
			}
		}
		return false;
	}
	
	public static void removeAll()
	{	if(filters != null)
		{	filters.removeAll(filters);
		}
	}
	
	/**
	 * The list removal matches by identity, so a content-equal but different object leaves the
	 * list unchanged. The same-slot flag reset below still runs either way.
	 */
	public static void remove(DashboardDynamicFilter filter)
	{	if(filters.size() > 0)
			filters.remove(filter);
		
		// The first same-slot filter left has no OR partner before it, so its flag is cleared and
		// it is joined by AND again.
		if(getSameSlotCount(filter.getSlot()) >= 1)
		{	/**
			 * First filter with the same slot name
			 */
			DashboardDynamicFilter onlyFilter = getFirstAvailableFilter(filter.getSlot());
			if(onlyFilter != null)
				onlyFilter.setExistInList(false);
			else
				System.out.println(" some issues.. ");
		}
	}
	
	private static DashboardDynamicFilter getFirstAvailableFilter(String slot)
	{	if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filter = filters.get(i);
				if(filter.getSlot().equals(slot))
					return filter;
			}
		}
		return null;
	}

	private static int getSameSlotCount(String slot)
	{	int count = 0;
		if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filter = filters.get(i);
				if(filter.getSlot().equals(slot))
					count++;
			}
		}
		return count;
		
	}
	
	public static boolean isSlotExist(String slot)
	{	
		if(filters != null && filters.size() > 0)
		{	
				for(int i = 0; i < filters.size(); i++)
				{
					if(slot.equals(filters.get(i).getSlot()))
						return true;
				}
				
		}
		return false;
	}
	
	/**
	 * Returns filter texts with " OR "/" AND " joiners as separate entries, for example ["Name:
	 * contain 'a'", " OR ", "Name: has_prefix 'a'"].
	 */
	public static List getWhereClauseToDisplay()
	{
	
		List<String> result = new ArrayList<String>();
		if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filter = filters.get(i);
				if(i != 0)
				{												
					if(filter.isExistInList())
					{	
						result.add(OR);
					}
					else
					{	
						result.add(AND);
					}
				}
				
				result.add(filter.toString());
			}
			
		}

		return result;
	}
	/**
	 * Input must start with '#', or the list is empty. Each round drops the '#', reads four digits
	 * as a length and takes that many characters: "#0005 AND " yields " AND ". Malformed input
	 * throws a parse or index exception.
	 */
	public static List getWhereClauseToDisplay(String whereCondition){
		List<String> result = new ArrayList<String>();
		
		int offset=0;
		String part;
	if(whereCondition.indexOf(HASH) ==0){ //it is not an empty where clause
	
		do{
	   		whereCondition = whereCondition.substring(1);
			offset = Integer.parseInt(whereCondition.substring(0, 4));
			part =whereCondition.substring(4,offset+4);
			result.add(part);
			whereCondition= whereCondition.substring(offset+4);		
			}
		while(whereCondition.length()>0);
	}	
	return result;
	}
	/**
	 * Same parsing, but the pieces are joined back together, giving the same text
	 * getWhereClause(false) builds for that list.
	 */
	public static String getWhereClauseForQuery(String whereCondition){
		int offset=0;
		StringBuffer result = new StringBuffer();
		String part;
	if(whereCondition.indexOf(HASH) ==0){ //it is not an empty where clause
	
		do{	   		
		   whereCondition = whereCondition.substring(1);
			offset = Integer.parseInt(whereCondition.substring(0, 4));			
			part =whereCondition.substring(4,offset+4);			
			result.append(part);
			
			whereCondition= whereCondition.substring(offset+4);			
			}
		while(whereCondition.length()>0);
	}	
		return result.toString();
	}
	
	public static String toInternalName(String displayName)
	{
		String internalName = null;
		
		
		return internalName;
	}

	public static String toDisplayName(String internalName)
	{
		String displayName = null;


		return displayName;
	}

	/**
	 * With useDelimiter false, the result is the plain readable clause; with it true, each joiner
	 * and filter text is length-prefixed so it can be split again later.
	 */
	public static String getWhereClause(boolean useDelimiter)
	{	StringBuffer result = new StringBuffer();

		if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filter = filters.get(i);
				if(i != 0)
				{												
					if(filter.isExistInList())
					{	
						if(useDelimiter)
						{
							appendWithMileStone(result, OR);
						}
						else
						{
							result.append(OR);
						}
					}
					else
					{	
						if(useDelimiter)
							appendWithMileStone(result, AND);
						else
							result.append(AND);
					}
				}
				if(useDelimiter)
				{
					appendWithMileStone(result, filter.toString());
				}
				else
				{
					result.append(filter.toString());
				}
			}
		}

		return result.toString();
	}
	
	/**
	 * Example: "Status: equals 'Critical'" has 25 characters and is written as "#0025Status:
	 * equals 'Critical'".
	 */
	private static void appendWithMileStone(StringBuffer result, String stringPart)
	{
		
		String concatString = HASH + getLengthIn4Digit(stringPart);
		result.append(concatString);
		result.append(stringPart);
	}
	
	/**
	 * Pads with zeros to four digits: 7 gives "0007", 42 gives "0042" and 123 gives "0123";
	 * lengths of 1000 or more are written as they are.
	 */
	private static String getLengthIn4Digit(String stringPart)
	{	String result = "";
		int length = stringPart.length();
		if(length < 10)
			result = "000" + length;
		else if(length < 100 && length >= 10)
			result = "00" +length;
		else if(length < 1000 && length >= 100)
			result = "0" + length;
		else
			result = "" + length;
		
		return result;
	}
	
	/**
	 * Returns the first filter whose slot, operator and value all match, or null when none does.
	 */
	public static DashboardDynamicFilter getFilter(String slot, String operator, String value)
	{
		if(filters != null && filters.size() > 0)
		{	for(int i = 0; i < filters.size(); i++)
			{	DashboardDynamicFilter filter = filters.get(i);
				if(filter.equals(slot, operator, value))
				{	return filter;
				}
			}
		}
		return null;
	}
}

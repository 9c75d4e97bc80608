/*
 * An SMO whose text form and sort order both come from its relationship slot.
 */
package com.zaldetra.sms.console.components.services;

import java.util.HashMap;

public class SmrAllow extends SMO implements Comparable
{

	public SmrAllow(String cellName, String id)
	{
		super(cellName, id);
	}
	
	public SmrAllow(String cellName, String id, HashMap slots)
	{
		super(cellName, id, slots);
	}
	
	public String toString()
	{
		return getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
	}
	
	public int compareTo(Object o)
	{
		// Any argument that is not an SmrAllow, including null, gives -1; two SmrAllow objects
		// compare by their slot strings, so "a" against "b" gives a negative result.
		int c = -1;
		if (o instanceof SmrAllow) 
		{
			SmrAllow smrCompare = (SmrAllow)o;
			String name = getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
			String compName = smrCompare.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
			c = name.compareTo(compName);
		}
		
		return c;
	}
	
}

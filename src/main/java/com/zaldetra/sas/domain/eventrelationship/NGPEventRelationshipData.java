package com.zaldetra.sas.domain.eventrelationship;

import java.util.HashMap;
import java.util.Map;

/**
EventRelationship class contains the data for the next generation Event Relationship gadget.
*/
public class NGPEventRelationshipData
{
	
	
	/**
	 * Starts empty rather than null, so callers can add attributes without first calling the
	 * setter.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>(); //map containing all event attributes of the selected event
	private String cellName = null;
	private String className = null; //class name of the event
	
	public NGPEventRelationshipData()
	{
		
	}
	
	public Map<String, Object>  getAttributes()
	{
		return attributes;
	}
	
	public void setAttributes( Map<String, Object>  _attributes )
	{
		// Stores the caller's map itself, not a copy, and accepts null. Later changes made through
		// either reference are seen by both.
		attributes = _attributes;
	}
	
	public String getCellName()
	{
		return cellName;
	}
	
	public void setCellName( String name )
	{
		cellName = name;
	}
	
	public String getClassName()
	{
		return className;
	}
	
	public void setClassName( String name )
	{
		className = name;
	}
}

/*
 * Holds a named record from a cell, with its attributes kept as a string-to-string map. The map is
 * stored by reference, and the accessors read it directly, so it must be set before they are
 * called.
 */
package com.zaldetra.sas.domain;

import java.util.Map;

public class NGPRecord {
	private String cellName;
	private String name;
	private Map<String,String> mapAttributes;
	
	public NGPRecord(String cellName, String name, Map<String,String> mapAttributes) {
		this.cellName = cellName;
		this.name = name;
		this.mapAttributes = mapAttributes;
	}
	
	public NGPRecord() {	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Map<String, String> getMapAttributes() {
		return mapAttributes;
	}
	public void setMapAttributes(Map<String, String> mapAttributes) {
		this.mapAttributes = mapAttributes;
	}

	public String[] getAttributeNames(){
		String[] attributeNames=new String[mapAttributes.size()];
		// Copies the keys in the map's iteration order into a new array.
		mapAttributes.keySet().toArray(attributeNames);
		return attributeNames;
	}
	public Object getAttributeValue(String name){
		return mapAttributes.get(name);
	}
	
	public String getAttributeStringValue(String name)
	{
		// A null or blank name returns null without a lookup, as does a missing attribute.
		if(null != name && name.trim().length() > 0) {
			String strAttribValue=null;
			Object objAttrib = mapAttributes.get(name);
			if(null != objAttrib)
				strAttribValue=objAttrib.toString();
			return strAttribValue;
	     } else
	    	return null;	
	}
}

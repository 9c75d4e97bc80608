/*
 * Holds an attribute's name and id plus an integer-to-integer availability map that is created
 * lazily on the first add; adding a key that is already present overwrites its value.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MOAttribute implements IMOAttribute,Serializable {	
	
	private static final long serialVersionUID = 8342796753571460501L;

	private String _name;
	private String _id;
	
	/**
	 * Null until the first add, and the readers check it so they never create it; a lookup before
	 * then returns null, just as a missing key does.
	 */
	private Map<Integer,Integer> _availiablityMonitorMap;
	
	public MOAttribute(String name, String id) {
		this._name = name;
		this._id = id;
	}

	public String getName() {
		return this._name;
	}

	public String getId() {
		return this._id;
	}
	public void addToAvailabilityMap(Integer key,Integer value)
	{
		if(_availiablityMonitorMap==null)
		{
			_availiablityMonitorMap = new HashMap<Integer, Integer>();
		}
		_availiablityMonitorMap.put(key, value);
	}
	public Integer getAvailabilityValue(Integer key)
	{
		if(this. _availiablityMonitorMap!=null)
		{
			return _availiablityMonitorMap.get(key);
		}else
			return null;
	}
	public Map<Integer, Integer> getAvailabilityMap()
	{
		if(this. _availiablityMonitorMap!=null)
		{
			// Returns a copy, so edits made by callers never reach this attribute.
			return new HashMap<Integer, Integer>(this. _availiablityMonitorMap);
		}
		else
			return new HashMap<Integer, Integer>();
	}
	
}

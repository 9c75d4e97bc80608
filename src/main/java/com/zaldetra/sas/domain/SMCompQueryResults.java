/*
 * Collects query results as four separate lists of row maps from attribute name to string value:
 * component, shadow component, extended component and event values. Each list stays null until its
 * add method receives a non-null map, so a getter returning null means no row of that kind was
 * added, not an empty result.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SMCompQueryResults
{
	/**
	 * Row order in each list follows the order of the add calls.
	 */
	private List<Map<String,String>> _listCompAttributeValues = null;
	private List<Map<String,String>> _listShadowCompAttributeValues = null;
	private List<Map<String,String>> _listExtendedComptAttributeValues = null;
	private List<Map<String,String>> _listEventAttributeValues = null;
	
	public SMCompQueryResults()
	{
	}
	public List<Map<String,String>> getCompAttributeValues()
	{
		return this._listCompAttributeValues;
	}
	public List<Map<String,String>> getShadowCompAttributeValues()
	{
		return this._listShadowCompAttributeValues;
	}
	public List<Map<String,String>> getExtendedComptAttributeValues()
	{
		return this._listExtendedComptAttributeValues;
	}
	public List<Map<String,String>> getEventAttributeValues()
	{
		return this._listEventAttributeValues;
	}
	public void addCompAttributeValues(Map<String,String> mapCompAttributeAndValues)
	{
		// Null maps are skipped and the list is created on first add, and the same pattern holds
		// for the three add methods below. The map is stored as given, so later changes by the
		// caller show up here.
		if(mapCompAttributeAndValues != null)
		{
			if(_listCompAttributeValues == null)
			{
				_listCompAttributeValues = new ArrayList<Map<String,String>>();
			}
			_listCompAttributeValues.add(mapCompAttributeAndValues);
		}
	}
	public void addShadowCompAttributeValues(Map<String,String> mapShadowCompAttributeAndValues)
	{
		if(mapShadowCompAttributeAndValues != null)
		{
			if(_listShadowCompAttributeValues == null)
			{
				_listShadowCompAttributeValues = new ArrayList<Map<String,String>>();
			}
			_listShadowCompAttributeValues.add(mapShadowCompAttributeAndValues);
		}
	}
	public void addExtendedComptAttributeValues(Map<String,String> mapExtCompAttributeAndValues)
	{
		if(mapExtCompAttributeAndValues != null)
		{
			if(_listExtendedComptAttributeValues == null)
			{
				_listExtendedComptAttributeValues = new ArrayList<Map<String,String>>();
			}
			_listExtendedComptAttributeValues.add(mapExtCompAttributeAndValues);
		}
	}
	public void addEventAttributeValues(Map<String,String> mapEventCompAttributeAndValues)
	{
		if(mapEventCompAttributeAndValues != null)
		{
			if(_listEventAttributeValues == null)
			{
				_listEventAttributeValues = new ArrayList<Map<String,String>>();
			}
			_listEventAttributeValues.add(mapEventCompAttributeAndValues);
		}
	}
}

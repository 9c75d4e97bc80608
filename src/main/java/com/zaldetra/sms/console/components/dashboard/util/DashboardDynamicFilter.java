/*
 * Holds one filter condition made of a slot, an operator and a value, plus an existInList flag.
 * DynamicFilterManager sets that flag to choose how the condition joins the one before it: true
 * means OR, false means AND. toString gives the text the manager puts into where clauses, and the
 * two equals overloads compare by the three strings. main adds filters to the manager's shared
 * static list, looks one up and removes some.
 */
package com.zaldetra.sms.console.components.dashboard.util;

public class DashboardDynamicFilter
{
	private String slot = null;
	private String operator = null;
	private String value = null;
	
	private boolean existInList = false;

	/**
	 * Arguments should be non-null, since equals and the manager's slot matching call equals on
	 * these fields. The flag starts false and is set only by the manager.
	 */
	public DashboardDynamicFilter(String slot, String operator, String value)
	{	this.slot = slot;
		this.operator = operator;
		this.value = value;
		existInList = false;

	}

	/**
	 * Uses empty strings rather than null, so equals and toString work on a blank filter.
	 */
	public DashboardDynamicFilter()
	{	slot = "";
		operator= "";
		value="";
		existInList = false;	
	}
	public String getSlot() {
		return slot;
	}
	/**
	 * Renders as slot, colon, operator, quoted value; for example Status/equals/Critical gives
	 * "Status: equals 'Critical'".
	 */
	public String toString()
	{	StringBuffer filterStr = new StringBuffer();
		filterStr.append(slot);
		filterStr.append(": ");
		filterStr.append(operator);
		filterStr.append(" '");
		filterStr.append(value);
		filterStr.append("'");
		return filterStr.toString();
	}
	
	/**
	 * Of the two Name/contain/a filters only the first is added, because add skips content
	 * duplicates. Name/has_prefix/a lands right after it with the flag true, and the second
	 * Status/equals/Critical is also skipped.
	 */
	public static void main(String[] args)
	{
		DashboardDynamicFilter filter11 = new DashboardDynamicFilter("Name", "contain", "a");
		DynamicFilterManager.add(filter11);		

		DashboardDynamicFilter filter211 = new DashboardDynamicFilter("Name", "has_prefix", "a");
		DynamicFilterManager.add(filter211);		
		
		DashboardDynamicFilter filter1111 = new DashboardDynamicFilter("Name", "contain", "a");
		DynamicFilterManager.add(filter1111);

		DashboardDynamicFilter filter21111 = new DashboardDynamicFilter("Status", "equals", "Critical");
		DynamicFilterManager.add(filter21111);		

		DashboardDynamicFilter filter31111 = new DashboardDynamicFilter("Status", "equals", "Critical");
		DynamicFilterManager.add(filter31111);		

		
		DashboardDynamicFilter filter4 = new DashboardDynamicFilter("Priority", "equals", "1");
		DynamicFilterManager.add(filter4);		

		DashboardDynamicFilter filter22223= new DashboardDynamicFilter("Region", "equals", "x");
		DynamicFilterManager.add(filter22223);		
	
		DashboardDynamicFilter filter4333 = new DashboardDynamicFilter("Floor", "equals", "y");
		DynamicFilterManager.add(filter4333);		

		DashboardDynamicFilter filter6 = new DashboardDynamicFilter("Name", "equals", "Name6");
		DynamicFilterManager.add(filter6);		
	
		DashboardDynamicFilter filter3 = new DashboardDynamicFilter("Department", "equals", "d");
		DynamicFilterManager.add(filter3);		

		DashboardDynamicFilter filter43333 = new DashboardDynamicFilter("ImpactCostPerSec", ">=", "10");
		DynamicFilterManager.add(filter43333);		

		DashboardDynamicFilter filter31 = new DashboardDynamicFilter("Department", "equals", "d1");
		DynamicFilterManager.add(filter31);		

		DashboardDynamicFilter filter5 = new DashboardDynamicFilter("Cost value", ">=", "10");
		DynamicFilterManager.add(filter5);		

		DashboardDynamicFilter filter7 = new DashboardDynamicFilter("Name", "equals", "Name7");
		DynamicFilterManager.add(filter7);		

		// The returned filter is not used here.
		DynamicFilterManager.getFilter("Cost value", ">=", "10");
		
		DynamicFilterManager.remove(filter11);
		// filter1111 never entered the list, so nothing is removed, but the first remaining Name
		// filter still has its flag cleared.
		DynamicFilterManager.remove(filter1111);
		
		DynamicFilterManager.remove(filter6);
		DynamicFilterManager.remove(filter7);
		DynamicFilterManager.remove(filter211);
		// All four Name filters are gone by now, so filter7 goes back at the end with its flag
		// false.
		DynamicFilterManager.add(filter7);

		
	}

	/**
	 * True means this filter is joined to the previous one with OR.
	 */
	public boolean isExistInList() {
		return existInList;
	}

	public void setExistInList(boolean isExist) {
		this.existInList = isExist;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Overloads rather than overrides equals(Object), so LinkedList.remove and other collection
	 * methods still match by identity. Only the manager's explicit calls use this content
	 * comparison.
	 */
	public boolean equals(DashboardDynamicFilter filter)
	{	if(slot.equals(filter.getSlot()) && operator.equals(filter.getOperator()) && value.equals(filter.getValue()))
			return true;
		else
			return false;
	}
	
	/**
	 * Lets getFilter match on raw strings without building a filter object.
	 */
	public boolean equals(String slotName, String operatorName, String valueName)
	{	if(slot.equals(slotName) && operator.equals(operatorName) && value.equals(valueName))
			return true;
		else
			return false;
	}
	
}

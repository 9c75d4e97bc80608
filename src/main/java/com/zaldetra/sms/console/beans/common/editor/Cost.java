/*
 * Holds the name, id, unit and cost strings of one cost entry. Each is set in the constructor and
 * can be replaced through its setter, and only the name takes part in ordering and in the text
 * form.
 */
package com.zaldetra.sms.console.beans.common.editor;

/**
 * Simple holder for a named cost entry with its id, unit and amount.
 * Instances are ordered by name.
 */

public class Cost implements Comparable {

	private String _name, _id, _unit, _cost;

	public Cost(String name, String id, String unit, String cost) {
		_name = name;
		_id = id;
		_unit = unit;
		_cost = cost;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setId(String id) {
		_id = id;
	}

	public String getId() {
		return _id;
	}

	public void setUnit(String unit) {
		_unit = unit;
	}

	public String getUnit() {
		return _unit;
	}

	public void setCost(String cost) {
		_cost = cost;
	}

	public String getCost() {
		return _cost;
	}

	/**
	 * A non-Cost argument, null included, gives -1. Otherwise the names are compared as Strings,
	 * so "Fuel" against "Labor" gives a negative value.
	 */
	public int compareTo(Object o) {
		int val = -1;
		if (o instanceof Cost) {
			Cost tmpCost = (Cost) o;
			val = _name.compareTo(tmpCost.getName());
		}
		return val;
	}

	public String toString() {
		return _name;
	}
}

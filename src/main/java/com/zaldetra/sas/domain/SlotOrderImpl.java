/*
 * Vector-backed SlotOrder that makes sure the slot list contains "CLASS", appending it when it is
 * missing.
 */
package com.zaldetra.sas.domain;

import java.util.Iterator;
import java.util.Vector;

public class SlotOrderImpl implements SlotOrder{
	private Vector<String> _slots;

	private String _name;

	private String _class;

	public SlotOrderImpl(String name, Vector<String> vctSlots) {
		// Leaves the class name null.
		this(name, null, vctSlots);
	}

	public SlotOrderImpl(String name, String className, Vector<String> vctSlots) {
		_class = className;
		_name = name;
		_slots = vctSlots;
		// The check adds "CLASS" to the caller's own vector, so that vector changes too; with a
		// null vector nothing is added.
		if (_slots != null) {
			if (!_slots.contains("CLASS"))
				_slots.add("CLASS");
		}
	}

	public SlotOrderImpl() {
	}

	public void setName(String strName)
	{
		_name = strName;
	}
	public void setSlots(Vector vctSlots)
	{
		_slots = vctSlots;
		if (!_slots.contains("CLASS"))
			_slots.add("CLASS");
	}
	
	public String getName() {
		return _name;
	}

	public String getClassName() {
		return _class;
	}

	public Vector<String> getSlots() {
		return _slots;
	}

	public boolean hasSlot(String slotName) {
		return _slots.contains(slotName);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Joins the slots with commas and no spaces, e.g. slots A and B plus the added CLASS give
		// "A,B,CLASS".
		Iterator<String> iter = _slots.listIterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (sb.length() > 0)
				sb.append(",");
			sb.append(element);
		}
		return sb.toString();
	}

}

/*
 * Holds one SLA row as parallel arrays: slot names, McSlot descriptors in the same order, and
 * string values set separately through setValues. The constructors fix the names and the slot
 * list, either by building a McSlot per name or by reading the names from a supplied slot list.
 * Values stay null until setValues runs, so the value getters need that call first. Name lookups
 * are a linear search that returns the first match, and index access relies on names, slots and
 * values lining up.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Extends AbstractMcObject to provide implementation that uses arrays to hold
 * slot names and values.
 */
public class SLAListDataObject extends AbstractMcObject {

	private CellIdentifier _cellId;

	private McClass _mcClass;

	private String _handle;

	private List _slots;

	private String[] _slotNames;

	private String[] _slotValues;

	private int _dirtyStatus;

	public SLAListDataObject(CellIdentifier cellId, McClass mcClass, String handle,
			String[] slotNames) {
		_cellId = cellId;
		_mcClass = mcClass;
		_handle = handle;
		_slotNames = slotNames;
		// Creates one McSlot per name, so slot index i lines up with name index i.
		_slots = new ArrayList(slotNames.length);
		for (int i = 0; i < slotNames.length; i++) {
			_slots.add(new McSlot(slotNames[i]));
		}
	}

	public SLAListDataObject(CellIdentifier cellId, McClass mcClass, List slots) {
		_cellId = cellId;
		_mcClass = mcClass;
		_slots = slots;
		_slotNames = new String[_slots.size()];
		Iterator iter = _slots.iterator();
		// Names are read in the list's iteration order, which keeps them aligned with the slot
		// indexes.
		for (int i = 0; iter.hasNext(); i++) {
			_slotNames[i] = ((McSlot) iter.next()).getName();
		}
	}

	/**
	 * Leaves the class and handle null; cloneX fills them in through setValues.
	 */
	public SLAListDataObject(CellIdentifier cellId, List slots) {
		_cellId = cellId;
		_slots = slots;
		_slotNames = new String[_slots.size()];
		Iterator iter = _slots.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			_slotNames[i] = ((McSlot) iter.next()).getName();
		}
	}

	public String getHandle() {
		return _handle;
	}

	public McClass getMcClass() {
		return _mcClass;
	}

	public CellIdentifier getCellId() {
		return _cellId;
	}

	public String getSlotValueByName(String name) {
		// An unknown name yields index -1, which getSlotValue turns into null.
		return getSlotValue(getSlotIndexByName(name));
	}

	public String getSlotValue(int index) {
		if (index < 0)
			return null;

		return getSlotValues()[index];
	}

	public String getFormattedSlotValueByName(String name) {
		return getFormattedSlotValue(getSlotIndexByName(name));
	}

	public String getFormattedSlotValue(int index) {
		if (index < 0)
			return null;

		String slotValue = getSlotValue(index);
		// Formatting is delegated to the slot at the same index, so the slot and value arrays must
		// line up.
		McSlot slot = (McSlot) _slots.get(index);
		return slot.getFormattedSlotValue(slotValue);
	}

	public List getSlots() {
		return _slots;
	}

	public String[] getSlotNames() {
		return _slotNames;
	}

	public String[] getSlotValues() {
		return _slotValues;
	}

	public String[] getFormattedSlotValues() {
		// Requires the values to be set; each entry goes through getFormattedSlotValue.
		String[] values = new String[_slotValues.length];
		for (int i = 0; i < _slotValues.length; i++) {
			values[i] = getFormattedSlotValue(i);
		}
		return values;
	}

	public String getBasicClassName() {
		// Returns the name of the class's root class, or null when no class is set.
		if (_mcClass == null)
			return null;

		return _mcClass.getRootClass().getName();
	}

	public void setSlotValueByName(String name, String value) {
		// The name must be one of the slot names; an index of -1 makes the array store throw
		// ArrayIndexOutOfBoundsException.
		setSlotValue(getSlotIndexByName(name), value);
	}

	public void setSlotValue(int index, String value) {
		_slotValues[index] = value;
	}

	public String getName() {
		return _mcClass.getName();
	}

	public java.lang.String toString() {
		return _mcClass.getName();
	}

	public void setValues(String[] slotValues) {
		_slotValues = slotValues;

	}

	public void setValues(int dirtyStatus, McClass mcClass, String handle,
			String[] slotValues) {
		_dirtyStatus = dirtyStatus;
		_mcClass = mcClass;
		_handle = handle;
		_slotValues = slotValues;

	}

	public Object cloneX() {
		// The copy shares this object's slot list and value array, so later setSlotValue calls on
		// either object show in both.
		SLAListDataObject listObject = new SLAListDataObject(getCellId(),
				getSlots());
		listObject.setValues(getDirtyStatus(), getMcClass(), getHandle(),
				getSlotValues());
		return listObject;
	}

	public int getDirtyStatus() {
		return _dirtyStatus;
	}

	public void setDirtyStatus(int status) {
		_dirtyStatus = status;
	}

	private int getSlotIndexByName(String name) {
		// Linear search over a fixed-size list view of the names: duplicate names resolve to the
		// first match, and a missing name gives -1.
		List namesList = Arrays.asList(_slotNames);
		return namesList.indexOf(name);
	}
}

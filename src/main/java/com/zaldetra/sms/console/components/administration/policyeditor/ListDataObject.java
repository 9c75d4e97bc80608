/*
 * Holds one list row as three parallel structures that share indexes: slot names, a list of McSlot
 * objects that format values, and a string array of raw values. The constructors fix the names and
 * slots, and setValues supplies the values later; the four-argument form also sets the dirty
 * status, class and handle. Name-based getters and setters find the name's index in the names
 * array, then call the index-based methods. cloneX builds a new row from the same slot list and
 * value array.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ListDataObject extends AbstractMcObject {
	private CellIdentifier _cellId;
	private McClass _mcClass;
	private String _handle;
	private List _slots;
	private String[] _slotNames;
	private String[] _slotValues;
	private int _dirtyStatus;

	/**
	 * Each name gets a placeholder McSlot, so slot i formats column i. The value array stays null
	 * until setValues is called.
	 */
	public ListDataObject(CellIdentifier cellId, McClass mcClass, String handle, String[] slotNames) {
		_cellId = cellId;
		_mcClass = mcClass;
		_handle = handle;
		_slotNames = slotNames;

		// create dummy slots for each of the columns
		_slots = new ArrayList(slotNames.length);
		for (int i = 0; i < slotNames.length; i++) {
			_slots.add(new McSlot(slotNames[i]));
		}
	}

	/**
	 * Names are read from the slots in iteration order, so the names array lines up with the slot
	 * list.
	 */
	public ListDataObject(CellIdentifier cellId, McClass mcClass, List slots) {
		_cellId = cellId;
		_mcClass = mcClass;
		_slots = slots;
		_slotNames = new String[_slots.size()];

		Iterator iter = _slots.iterator();
		int i = 0;
		while (iter.hasNext()) {
			_slotNames[i] = ((McSlot)iter.next()).getName();
			i++;
		}
	}

	/**
	 * Class and handle stay unset here until the four-argument setValues provides them.
	 */
	public ListDataObject(CellIdentifier cellId, List slots) {
		_cellId = cellId;
		_slots = slots;
		_slotNames = new String[_slots.size()];

		Iterator iter = _slots.iterator();
		int i = 0;
		while (iter.hasNext()) {
			_slotNames[i] = ((McSlot)iter.next()).getName();
			i++;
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
		return getSlotValue(getSlotIndexByName(name));
	}

	/**
	 * A negative index is what getSlotIndexByName returns for an unknown name, and it yields null.
	 * Any index past the values array still throws.
	 */
	public String getSlotValue(int i) {
		if (i < 0) {
			return null;
		}
		return getSlotValues()[i];
	}

	public String getFormattedSlotValueByName(String name) {
		return getFormattedSlotValue(getSlotIndexByName(name));
	}

	public String getFormattedSlotValue(int i) {
		// the slot at the same index formats the value
		if (i < 0) {
			return null;
		}
		String slotValue = getSlotValue(i);
		McSlot slot = (McSlot)_slots.get(i);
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

	/**
	 * The result has one entry per raw value, and each entry is formatted by the slot at the same
	 * index.
	 */
	public String[] getFormattedSlotValues() {
		String[] values = new String[_slotValues.length];
		for (int i = 0; i < _slotValues.length; i++) {
			values[i] = getFormattedSlotValue(i);
		}
		return values;
	}

	public String getBasicClassName() {
		if (_mcClass == null) return null;
		return _mcClass.getRootClass().getName();
	}

	public void setSlotValueByName(String name, String value) {
		setSlotValue(getSlotIndexByName(name), value);
	}

	/**
	 * Writes into the array given to setValues, so that caller's array changes too. For an unknown
	 * name, setSlotValueByName passes index -1, which throws ArrayIndexOutOfBoundsException.
	 */
	public void setSlotValue(int i, String value) {
		_slotValues[i] = value;
	}

	public String getName() {
		return _mcClass.getName();
	}

	public String toString() {
		return _mcClass.getName();
	}

	public void setValues(String[] slotValues) {
		_slotValues = slotValues;
	}

     public void setValues(int dirtyStatus, McClass mcClass, String handle, String[] slotValues) {
        _dirtyStatus = dirtyStatus;
        _mcClass = mcClass;
        _handle = handle;
        _slotValues = slotValues;
     }

     /**
      * The copy gets the same slot list and value array references, not copies. A setSlotValue on
      * either row is therefore visible in both.
      */
     public Object cloneX() {
        ListDataObject listObject = new ListDataObject(getCellId(), getSlots());

        listObject.setValues(getDirtyStatus(), getMcClass(), getHandle(), getSlotValues());

        return listObject;
     }

     public int getDirtyStatus() {
         return _dirtyStatus;
     }

     public void setDirtyStatus(int status) {
         _dirtyStatus = status;
     }

	/**
	 * A linear search through a list view of the array. It returns the first match when names
	 * repeat, and -1 when none matches.
	 */
	private int getSlotIndexByName(String name) {
		List namesList = Arrays.asList(_slotNames);
		return namesList.indexOf(name);
	}
}

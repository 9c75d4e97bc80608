/*
 * Holds one row of a query result: a status, a class, a handle, and slot values that sit parallel,
 * index by index, to a list of McSlot that QueryMgr shares among all its rows. Values are read raw
 * or formatted through the matching McSlot, either by index or by name. Name lookup goes through a
 * name list built once from the slots. Two rows are equal when a fixed set of slot names holds
 * equal values in both.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class QueryObject extends AbstractMcObject {

	static final String CLASS_SLOT = "CLASS";

	static final String NAME_SLOT = "name";

	//slot names
	static final String SLOT_MATCH_TABLE_NAME = "name";
	static final String SLOT_MATCH_TABLE_TAG = "tag";
	static final String SLOT_MATCH_TABLE_INPUT_MATCH = "input_match";
	static final String SLOT_MATCH_TABLE_REF_CLASS = "ref_instances_classes";
	static final String SLOT_MATCH_TABLE_OUTPUT_EXPR = "output_expressions";

	//alias formula class
	static final String ALIAS_FORMULA_CLASS_NAME = "BMC_SIM_MATCH_TABLE";

	//unique id slot name
	static final String UNIQUE_ID_SLOT = "mc_udid";

	static final String SLOT_PUBLISH_ENV_ID = "publish_env_id";

	private CellIdentifier _cellId;

	private McClass _mcClass;

	private String _handle;

	private List _slots;

	private String[] _slotValues;

	private int _dirtyStatus;

	private ArrayList _slotNames;
	
	/**
	 * NAME_SLOT and SLOT_MATCH_TABLE_NAME hold the same text, so equals checks that one slot
	 * twice.
	 */
	private static final String[] _aliasFormulaSlots =
		{NAME_SLOT, SLOT_MATCH_TABLE_NAME, SLOT_MATCH_TABLE_TAG, SLOT_MATCH_TABLE_INPUT_MATCH, SLOT_MATCH_TABLE_REF_CLASS, SLOT_MATCH_TABLE_OUTPUT_EXPR, SLOT_PUBLISH_ENV_ID};

	/* public methods */

	QueryObject(CellIdentifier cellId, List slots) {
		_cellId = cellId;
		_slots = slots;
	}

	/**
	 * The cell argument is not read; the same constant is always returned.
	 */
	public static String getAliasFormulaClassName(IMcCell cell) {
		return ALIAS_FORMULA_CLASS_NAME;
	}

	public CellIdentifier getCellId() {
		return _cellId;
	}

	/* internal getters */

	List getSlots() {
		return _slots;
	}

	/**
	 * Names come back in slot order, so index i matches getSlotValue(i).
	 */
	public String[] getSlotNames() {
		String[] slotNames = new String[_slots.size()];
		Iterator iter = _slots.iterator();
		int i = 0;
		while (iter.hasNext()) {
			slotNames[i] = ((McSlot) iter.next()).getName();
			i++;
		}
		return slotNames;
	}

	/* internal methods */

	void setValues(int dirtyStatus, McClass mcClass, String handle,
			String[] slotValues) {
		_dirtyStatus = dirtyStatus;
		_mcClass = mcClass;
		_handle = handle;
		_slotValues = new String[slotValues.length];
		for (int i = 0; i < slotValues.length; i++) {
			_slotValues[i] = slotValues[i];
		}
	}

	/* interface */

	Object cloneX() {
		QueryObject mcObject = new QueryObject(getCellId(), getSlots());
		mcObject.setValues(getDirtyStatus(), getMcClass(), getHandle(),
				getSlotValues());
		return mcObject;
	}

	int getDirtyStatus() {
		return _dirtyStatus;
	}

	void setDirtyStatus(int status) {
		_dirtyStatus = status;
	}

	public McClass getMcClass() {
		return _mcClass;
	}

	public String getHandle() {
		return _handle;
	}

	public String[] getSlotValues() {
		String[] slotValues = new String[_slotValues.length];
		for (int i = 0; i < _slotValues.length; i++) {
			slotValues[i] = _slotValues[i];
		}
		return slotValues;
	}

	public String getSlotValueByName(String name) {
		return getSlotValue(getSlotIndexByName(name));
	}

	/**
	 * An unknown name arrives here as -1 and yields null; an index past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSlotValue(int index) {
		if (index < 0)
			return null;
		return _slotValues[index];
	}

	public String getFormattedSlotValueByName(String name) {
		return getFormattedSlotValue(getSlotIndexByName(name));
	}

	public String getFormattedSlotValue(int index) {
		if (index < 0)
			return null;
		String slotValue = _slotValues[index];
		McSlot slot = (McSlot) _slots.get(index);
		return slot.getFormattedSlotValue(slotValue);
	}

	public String[] getFormattedSlotValues() {
		String[] values = new String[_slotValues.length];
		for (int i = 0; i < _slotValues.length; i++) {
			values[i] = getFormattedSlotValue(i);
		}
		return values;
	}

	public String getBasicClassName() {
		if (_mcClass == null) {
			return null;
		}
		return _mcClass.getRootClass().getName();
	}

	public void setSlotValueByName(String name, String value) {
		setSlotValue(getSlotIndexByName(name), value);
	}

	/**
	 * There is no negative check here, so setting a name that is not in the slot list throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSlotValue(int index, String value) {
		_slotValues[index] = value;
	}

	// private
	private int getSlotIndexByName(String name) {
		if (_slotNames == null) {
			_slotNames = new ArrayList();
			Iterator iter = _slots.iterator();
			while (iter.hasNext()) {
				McSlot slot = (McSlot) iter.next();
				_slotNames.add(slot.getName());
			}
		}
		return _slotNames.indexOf(name);
	}

	/**
	 * Only the slot values named in _aliasFormulaSlots are compared; status, class and handle are
	 * not. A slot missing from both objects reads null on both sides and counts as equal, and any
	 * object that is not a QueryObject gives false.
	 */
	public boolean equals(Object obj) {	
		boolean isEqual = false;
		if (obj instanceof QueryObject) {
			QueryObject queryObj = (QueryObject) obj;
			List slotNames = Arrays.asList(_aliasFormulaSlots);
			Iterator iter = slotNames.iterator();
			while (iter.hasNext()) {
				String slotName = (String) iter.next();
				String lhValue = getSlotValueByName(slotName);
				String rhValue = queryObj.getSlotValueByName(slotName);
				isEqual = (lhValue == null ? rhValue == null : lhValue.equals(rhValue));
				if (!isEqual)
					break;
			}
		}
		return isEqual;
	}

	/**
	 * Any call throws, so instances cannot be used in hash-based sets or as map keys.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

}

package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * The slot used for filtering views
 *
 *
 */
public class FilterSlot implements Serializable {

	private String _slotName;
	private String _slotType;
	private boolean _isEnum;

	/**
	 * Leaves the slot name null, and equals and hashCode then throw NullPointerException.
	 */
	public FilterSlot() {
	}

	/**
	 * Checks if the FilterSlot is of Enumeration Type
	 * 
	 * @return true if the slot is of enum type
	 */
	public boolean getIsEnum() {
		return _isEnum;
	}

	/**
	 * Checks if the FilterSlot is of Enumeration Type (i.e same as getIsEnum())
	 * 
	 * @return true if the slot is of enum type
	 */
	public boolean isEnum() {
		return _isEnum;
	}

	/**
	 * Set to true if the FilterSlot is of Enumeration type, else set it to
	 * false
	 * 
	 * @param enumType
	 *            true or false
	 */
	public void setIsEnum(boolean enumType) {
		_isEnum = enumType;
	}

	public FilterSlot(String slotName, String slotType) {
		_slotName = slotName;
		_slotType = slotType;
	}

	public String getSlotName() {
		return _slotName;
	}

	public void setSlotName(String slotName) {
		_slotName = slotName;
	}

	public String getSlotType() {
		return _slotType;
	}

	public void setSlotType(String slotType) {
		_slotType = slotType;
	}

	public String toString() {
		return _slotName;
	}

	/**
	 * Compares the slot name, ignoring case, with any object's toString, so a plain String holding
	 * the same name also matches.
	 */
	public boolean equals(Object arg0) {
		if (arg0 == null)
			return false;
		return _slotName.equalsIgnoreCase(arg0.toString());
	}

	public int hashCode() {
		int h = 0;
		for (int i = 0; i < _slotName.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(_slotName.charAt(i)));
		return 17 * h;
	}

}

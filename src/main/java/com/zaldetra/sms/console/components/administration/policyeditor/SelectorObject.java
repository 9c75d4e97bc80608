package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of the {CellData} holding a selector's slot values.
 */
public class SelectorObject extends CellData implements Cloneable
{
	/**
	 * The CellIdentifier of the cell this object belongs to.
	 */
	private final CellIdentifier _cellId;
	private McClass _mcClass;
	private String _handle;
	private String[] _slotValues;
	/**
	 * Maps a slot name to its Integer index. It is built once, on the first lookup, from the class
	 * held at that time.
	 */
	private HashMap _slotIndexes;

	/**
	 * Store the identity of the component.
	 * 
	 * @param cellId
	 *            the <code>CellIdentifier</code>.
	 */
	public SelectorObject(CellIdentifier cellId)
	{
		// Class, handle and values stay null until setValues is called.
		_cellId = cellId;
	}

	//Retrieve data from the upper layer
	public SelectorObject(CellIdentifier cellId, McClass mcClass, String handle)
	{
		_cellId = cellId;
		_mcClass = mcClass;
		_handle = handle;
	}

	//Creates empty slot values sized to the class's slots
	public SelectorObject(CellIdentifier cellId, McClass mcClass)
	{
		_cellId = cellId;
		_mcClass = mcClass;
		// Every slot value starts as null.
		_slotValues = new String[_mcClass.getSlotsCount()];
	}

	//clone the wrapper
	public SelectorObject(SelectorObject sourceObj)
	{
		// A null source gives an object whose fields are all null.
		if (sourceObj == null)
			_cellId = null;
		else
		{
			_cellId = sourceObj.getCellId();
			_mcClass = sourceObj.getMcClass();
			_handle = sourceObj.getHandle();
			// The array is copied, so setting slots on the copy leaves the source unchanged.
			_slotValues = sourceObj.getSlotValues() == null ? null : sourceObj.getSlotValues().clone();
		}
	}

	//for standard clone
	@Override
	public Object clone()
	{
		return new SelectorObject(this);
	}

	/**
	 * Get the identity of the component.
	 *
	 * @return the CellIdentifier associated with this component.
	 */
	@Override
	public CellIdentifier getCellId()
	{
		return _cellId;
	}

	/**
	 * Set the values retrieved from the data collector and MC Component initialization.
	 *
	 * @param mcClass "classProxy" in the "serverObject"
	 * @param handle "ID" in the "serverObject"
	 * @param slotValues "values" in the "serverObject"
	 */
	public void setValues(McClass mcClass, String handle, String[] slotValues)
	{
		_mcClass = mcClass;
		_handle = handle;
		// The array is kept as given, not copied, so later changes by the caller show up here.
		_slotValues = slotValues;
	}

	/**
	 * Set the values retrieved from the data collector and MC Component initialization.
	 *
	 * @param handle "ID" in the "serverObject"
	 * @param slotValues "values" in the "serverObject"
	 */
	public void setValues(String handle, String[] slotValues) {
		_handle = handle;
		_slotValues = slotValues;
	}

	/**
	 * Set the values retrieved from the data collector and MC Component initialization.
	 *
	 * @param slotValues "values" in the "serverObject"
	 */
	public void setValues(String[] slotValues) {
		_slotValues = slotValues;
	}

	/**
	 * Retrieve the underlying McClass used to derive data.
	 *
	 * @return the McClass.
	 */
	@Override
	public McClass getMcClass()
	{
		return _mcClass;
	}

	/**
	 * Retrieve the ID of the object represented by this data.
	 *
	 * @return the MC Component ID of this data.
	 */
	@Override
	public String getHandle()
	{
		return _handle;
	}

	/**
	 * Retrieve the slot names.
	 *
	 * @return the slot names.
	 */
	@Override
	public String[] getSlotNames()
	{
		// The order follows getSlots(), which is the same order as the value array and the index
		// map.
		String[] slotNames = new String[_mcClass.getSlotsCount()];
		Iterator iter = _mcClass.getSlots().iterator();
		int i = 0;

		while (iter.hasNext())
		{
			slotNames[i] = ((McSlot)iter.next()).getName();

			i++;
		}

		return slotNames;
	}

	/**
	 * Retrieve the slot values.
	 *
	 * @return the slot values.
	 */
	@Override
	public String[] getSlotValues()
	{
		return _slotValues;
	}

	@Override
	public String getSlotValueByName(String name)
	{
		return getSlotValue(getSlotIndexByName(name));
	}

	@Override
	public String getSlotValue(int index)
	{
		// Unknown names map to -1, so a lookup by name returns null instead of throwing.
		if (index < 0)
		{
			return null;
		}

		return getSlotValues()[index];
	}

	@Override
	public String getFormattedSlotValueByName(String name)
	{
		return getFormattedSlotValue(getSlotIndexByName(name));
	}

	@Override
	public String getFormattedSlotValue(int index)
	{
		if (index < 0)
		{
			return null;
		}

		String slotValue = getSlotValues()[index];
		// A value and its slot metadata share the same index, and the slot does the formatting.
		McSlot slot = (McSlot)_mcClass.getSlots().get(index);

		return slot.getFormattedSlotValue(slotValue);
	}

	@Override
	public String[] getFormattedSlotValues()
	{
		String[] values = new String[_slotValues.length];

		for(int i=0; i<_slotValues.length; i++)
		{
			values[i] = getFormattedSlotValue(i);
		}   
		return values;
	}

	@Override
	public String getBasicClassName()
	{
		return "CORE_DATA";
	}

	@Override
	public void setSlotValueByName(String name, String value)
	{
		// The name must be a slot of the class; -1 would make the array store throw.
		setSlotValue(getSlotIndexByName(name), value);
	}

	@Override
	public void setSlotValue(int index, String value)
	{
		_slotValues[index] = value;
	}

	//Given a slot name, find the index in the internal array (-1 if unknown)
	private int getSlotIndexByName(String name)
	{
		if (_slotIndexes == null)
		{
			// Slot values must be set before the first lookup, because they size the map.
			_slotIndexes = new HashMap(_slotValues.length);

			Iterator iter = _mcClass.getSlots().iterator();
			int i = 0;

			while (iter.hasNext())
			{
				McSlot slot = (McSlot)iter.next();

				_slotIndexes.put(slot.getName(), new Integer(i));

				i++;
			}
		}

		Integer slotIndex = (Integer)_slotIndexes.get(name);

		if (slotIndex == null)
		{
			return -1;
		}

		return slotIndex.intValue();
	}

	/**
	 * Converts our selector to a more readable string
	 * @return a string represntation of our selector
	 */
	@Override
	public String toString()
	{
		// For example, "{, (name=[x]), (based_on=[y])}"; the leading ", " is part of the output.
		String selector = "{";
		String names[] = getSlotNames();
		String vals[] = getSlotValues();

		for( int i = 0 ; i < names.length; i++ )
		{
			selector += ", (" + names[i] + "=[" + vals[i] + "])";
		}

		selector += "}";
		return selector;
	}
}

package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A DefaultMcObject defines an MC Object that maintains slot-value information
 * based on indexes.
 */
public class DefaultMcObject extends AbstractMcObject
{
    private CellIdentifier _cellId;
    private McClass _mcClass;
    private String _handle;
    private String[] _slotValues;
    private HashMap _slotIndexes;

    /**
     * Constructor.
     * @param cellId  Cellid to which this object belongs.
     */
    public DefaultMcObject(CellIdentifier cellId)
    {
        _cellId = cellId;
    }

    /**
     * Constructor.
     * @param cellId  CellId to which this object belongs.
     * @param mcClass  MC Class of the object
     * @param handle   Handle of the object
     */
    public DefaultMcObject(CellIdentifier cellId, McClass mcClass, String handle)
    {
        _cellId = cellId;
        _mcClass = mcClass;
        _handle = handle;
    }

    /**
     * Constructor, for an object without a handle. Allocates one value per slot of the class.
     * @param cellId  CellId to which this object belongs.
     * @param mcClass  MC Class of the object
     */
    public DefaultMcObject(CellIdentifier cellId, McClass mcClass)
    {
        _cellId = cellId;
        _mcClass = mcClass;
        // One value per slot of the class, all null at first.
        _slotValues = new String[_mcClass.getSlotsCount()];
    }

    /**
     * @see AbstractMcObject#getCellId()
     */
    public CellIdentifier getCellId()
    {
        return _cellId;
    }

    /**
     * Set all of the object's values: class, handle, and slot values.
     * @param mcClass  MC Class of the object
     * @param handle   Handle of the object
     * @param slotValues  The slot values. The number of values must match the number of slots of the class.
     */
    public void setValues(McClass mcClass, String handle, String[] slotValues)
    {
        _mcClass = mcClass;
        _handle = handle;
        _slotValues = slotValues;
        _slotIndexes = null;
    }

    /**
     * Set the object's handle and slot values. This method should be used after object's class
     * was set.
     * @param handle   Handle of the object
     * @param slotValues  The slot values. The number of values must match the number of slots of the class.
     */
    public void setValues(String handle, String[] slotValues)
    {
        _handle = handle;
        _slotValues = slotValues;
    }

    /**
     * Set the object's slotValues. This method should be used after object's class and
     * handle (if applicable) were set.
     * @param slotValues  The slot values. The number of values must match the number of slots of the class.
     */
    public void setValues(String[] slotValues)
    {
        _slotValues = slotValues;
    }

    /**
     * @see AbstractMcObject#setSlotValueByName(String, String)
     */
    public void setSlotValueByName(String name, String value)
    {
        setSlotValue(getSlotIndexByName(name), value);
    }

    /**
     * @see AbstractMcObject#setSlotValue(int, String)
     */
    public void setSlotValue(int index, String value)
    {
        // The index must be in range. setSlotValueByName passes -1 for an unknown name, which
        // throws ArrayIndexOutOfBoundsException here.
        _slotValues[index] = value;
    }

    /**
     * @see IMcObject#getMcClass()
     */
    public McClass getMcClass()
    {
        return _mcClass;
    }

    /**
     * @see IMcObject#getHandle()
     */
    public String getHandle()
    {
        return _handle;
    }

    /**
     * @see IMcObject#getSlotNames()
     */
    public String[] getSlotNames()
    {
        // Names follow the class's slot order, which is also the order of the values array.
        String[] slotNames = new String[_mcClass.getSlotsCount()];
        Iterator iter = _mcClass.getSlots().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            slotNames[i] = ((McSlot)iter.next()).getName();
            ++i;
        }
        return slotNames;
    }

    /**
     * @see IMcObject#getSlotValues()
     */
    public String[] getSlotValues()
    {
        return _slotValues;
    }

    /**
     * @see IMcObject#getSlotValueByName(String)
     */
    public String getSlotValueByName(String name)
    {
        return getSlotValue(getSlotIndexByName(name));
    }

    /**
     * @see IMcObject#getSlotValue(int)
     */
    public String getSlotValue(int index)
    {
        // A negative index means the name was not found and gives null.
        if (index < 0)
            return null;
        return getSlotValues()[index];
    }

    /**
     * @see IMcObject#getFormattedSlotValueByName(String)
     */
    public String getFormattedSlotValueByName(String name)
    {
        return getFormattedSlotValue(getSlotIndexByName(name));
    }

    /**
     * @see IMcObject#getFormattedSlotValue(int)
     */
    public String getFormattedSlotValue(int index)
    {
        if (index < 0)
            return null;
        String slotValue = getSlotValues()[index];
        // Relies on the class's slot list and the values array having the same order and length.
        McSlot slot = (McSlot)_mcClass.getSlots().get(index);
        return slot.getFormattedSlotValue(slotValue);
    }

    /**
     * @see IMcObject#getFormattedSlotValues()
     */
    public String[] getFormattedSlotValues()
    {
        // Slot values must have been set, or this throws NullPointerException.
        String[] values = new String[_slotValues.length];
        for (int i = 0; i < _slotValues.length; ++i)
        {
            values[i] = getFormattedSlotValue(i);
        }
        return values;
    }

    /**
     * @see IMcObject#getBasicClassName()
     */
    public String getBasicClassName()
    {
        IMcClass mcClass = getMcClass();
        if (mcClass == null)
            return null;

        // Gives the name of the root of the class hierarchy, not the object's own class.
        return mcClass.getRootClass().getName();
    }

    /**
     * Built lazily from the class present at the first call. Its capacity comes from the values
     * array, so values must be set first. A later setValues with a class discards it, so it is
     * rebuilt on the next call.
     */
    private int getSlotIndexByName(String name)
    {
        if (_slotIndexes == null)
        {
            _slotIndexes = new HashMap(_slotValues.length);
            Iterator iter = _mcClass.getSlots().iterator();
            int i = 0;
            while (iter.hasNext())
            {
                McSlot slot = (McSlot)iter.next();
                _slotIndexes.put(slot.getName(), new Integer(i));
                ++i;
            }
        }
        Integer slotIndex = (Integer)_slotIndexes.get(name);
        if (slotIndex == null)
            return -1;

        return slotIndex.intValue();
    }
}

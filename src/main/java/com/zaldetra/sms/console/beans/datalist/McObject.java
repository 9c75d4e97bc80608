/*
 * Holds one data row: the cell it came from, its McClass, a handle and one string per slot of that
 * class, with value i described by the class's i-th slot. Values are read or written by position
 * or by slot name, and a name is turned into a position through a map built lazily from the
 * class's slot order. Formatted reads pass the raw string to the matching McSlot. Unknown names
 * and negative positions read as null and are ignored on write.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.HashMap;
import java.util.Iterator;

public class McObject extends AbstractMcObject
{
  /**
   * Fixed at construction and set by every constructor; the rest of the state can be replaced
   * through setValues.
   */
  private final CellIdentifier _cellId;
  private McClass _mcClass;
  private String _handle;
  private String[] _slotValues;
  private HashMap _slotIndexes;

  public McObject(CellIdentifier cellId)
  {
    super();
    _cellId = cellId;
  }
  
  public McObject(CellIdentifier cellId, McClass mcClass, String handle)
  {
    super();
    _cellId = cellId;
    _mcClass = mcClass;
    _handle = handle;
  }
  
  /**
   * Sizes the value array to the class's slot count so setSlotValue can fill it slot by slot; the
   * handle stays null here.
   */
  public McObject(CellIdentifier cellId, McClass mcClass)
  {
    super();
    _cellId = cellId;
    _mcClass = mcClass;
    _slotValues = new String[_mcClass.getSlotsCount()];
  }
  
  public CellIdentifier getCellId()
  {
    return _cellId;
  }
  
  /**
   * Clears the name cache because a new class may order its slots differently; the two shorter
   * overloads keep the class and so keep the cache.
   */
  public void setValues(McClass mcClass, String handle, String[] slotValues)
  {
    _mcClass = mcClass;
    _handle = handle;
    _slotValues = slotValues;
    _slotIndexes = null;
  }

  public void setValues(String handle, String[] slotValues)
  {
    _handle = handle;
    _slotValues = slotValues;
  }

  public void setValues(String[] slotValues)
  {
    _slotValues = slotValues;
  }
  
  public McClass getMcClass()
  {
    return _mcClass;
  }

  public String getHandle()
  {
    return _handle;
  }

  public String[] getSlotNames()
  {
    String[] slotNames = new String[_mcClass.getSlotsCount()];

    Iterator iter = _mcClass.getSlots().iterator();
    int i = 0;
    while(iter.hasNext())
    {
      McSlot slot = (McSlot)iter.next();
      slotNames[i] = slot.getName();
      i ++;
    }
    
    return slotNames;
  }

  public String[] getSlotValues()
  {
    return _slotValues;
  }

  public String getSlotValueByName(String name)
  {
    return getSlotValue(getSlotIndexByName(name));
  }

  /**
   * Example: with slots a and b, index 1 returns the second string and -1 returns null, while an
   * index past the array end throws ArrayIndexOutOfBoundsException.
   */
  public String getSlotValue(int index)
  {
    if(index < 0)
      return null;

    return getSlotValues()[index];
  }

  public String getFormattedSlotValueByName(String name)
  {
    return getFormattedSlotValue(getSlotIndexByName(name));
  }

  public String getFormattedSlotValue(int index)
  {
    if(index < 0)
      return null;

    String slotValue = getSlotValues()[index];
    McSlot mcSlot = (McSlot) _mcClass.getSlots().get(index);

    return mcSlot.getFormattedSlotValue(slotValue);
  }

  public String[] getFormattedSlotValues()
  {
    String[] values = new String[_slotValues.length];
    for (int i = 0; i < _slotValues.length; i++)
    {
      values[i] = getFormattedSlotValue(i);
    }
    return values;
  }

  /**
   * Always the same constant whatever the McClass, whereas McQueryObject derives its name from the
   * class's root.
   */
  public String getBasicClassName()
  {
    return "CORE_DATA";
  }
  
  /**
   * Like the getters, an unknown name is tolerated: setSlotValue ignores its index -1.
   */
  public void setSlotValueByName(String name, String value)
  {
    setSlotValue(getSlotIndexByName(name), value);
  }
  
  public void setSlotValue(int index, String value)
  {
    if(index < 0)
      return;

    _slotValues[index] = value;
  }

  /**
   * Builds the name-to-index map on first lookup and keeps it until the McClass is replaced. Returns -1 for a name not among the
   * slots. A duplicate name maps to its last position.
   */
  private int getSlotIndexByName(String name)
  {
    if(_slotIndexes == null)
    {
      _slotIndexes = new HashMap(_slotValues.length);
      Iterator iter = _mcClass.getSlots().iterator();
      int i = 0;
      while(iter.hasNext())
      {
        McSlot slot = (McSlot)iter.next();
        _slotIndexes.put(slot.getName(), new Integer(i));
        i ++;
      }
    }

    Integer slotIndex = (Integer)_slotIndexes.get(name);
    if(slotIndex == null)
      return -1;
    return slotIndex.intValue();
  }
}

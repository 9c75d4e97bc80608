/*
 * Holds one object's slot values next to the slot definitions that describe them, so values can be
 * read or written by position or by slot name. The constructor fixes the cell and slot list.
 * setValues must run before any value accessor, because the value array stays null until then.
 * Name lookups go through a name list built once from the slots, and formatted reads pass each raw
 * value to the slot at the same position.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryObject extends AbstractMcObject
{
  private CellIdentifier _cellId;
  private McClass _mcClass;
  private String _handle;
  private List _slots;
  private String[] _slotValues;
  
  /** The dirty status of this QueryObject. */
  private int _dirtyStatus;

  /** The list of slot names of this object. */
  private ArrayList _slotNames;

  public QueryObject(CellIdentifier cellId, List slots)
  {
    _cellId = cellId;
    _slots = slots;
  }

  public CellIdentifier getCellId()
  {
    return _cellId;
  }

  public List getSlots()
  {
    return _slots;
  }

  public String[] getSlotNames()
  {
    String[] slotNames = new String[_slots.size()];

    Iterator iter = _slots.iterator();
    int i = 0;
    while (iter.hasNext())
    {
      slotNames[i++] = ((McSlot)iter.next()).getName();
    }

    return slotNames;
  }

  public void setValues(int dirtyStatus, McClass mcClass, String handle,
                        String[] slotValues)
  {
    _dirtyStatus = dirtyStatus;
    _mcClass = mcClass;
    _handle = handle;
    _slotValues = slotValues;
  }

  public Object cloneX()
  {
    // The copy shares this object's slot list and value array instead of duplicating them, so a
    // later setSlotValue on either object is seen by both.
    QueryObject mcObject = new QueryObject(getCellId(), getSlots());
    mcObject.setValues(getDirtyStatus(), getMcClass(), getHandle(),
                       getSlotValues());
    return mcObject;
  }

  public int getDirtyStatus()
  {
    return _dirtyStatus;
  }

  void setDirtyStatus(int status)
  {
    _dirtyStatus = status;
  }

  public McClass getMcClass()
  {
    return _mcClass;
  }

  public String getHandle()
  {
    return _handle;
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
   * A negative index, which is what an unknown name resolves to, gives null instead of a value.
   */
  public String getSlotValue(int index)
  {
    if (index < 0)
    {
      return null;
    }
    return getSlotValues()[index];
  }

  public String getFormattedSlotValueByName(String name)
  {
    return getFormattedSlotValue(getSlotIndexByName(name));
  }

  public String getFormattedSlotValue(int index)
  {
    if (index < 0)
    {
      return null;
    }

    String slotValue = getSlotValues()[index];
    // Values and slots are matched by position, so the slot list must hold at least as many
    // entries as the value array.
    McSlot slot = (McSlot)getSlots().get(index);
    return slot.getFormattedSlotValue(slotValue);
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

  public String getBasicClassName() {
    if (_mcClass == null) return null;
    return _mcClass.getRootClass().getName();
  }
  
  public void setSlotValueByName(String name, String value)
  {
    setSlotValue(getSlotIndexByName(name), value);
  }
  
  /**
   * No range check here: the index must lie within the value array, including when it comes from a
   * by-name lookup.
   */
  public void setSlotValue(int index, String value)
  {
    _slotValues[index] = value;
  }
  
  /**
   * Builds the name list on the first call and reuses it, so later changes to the slot list are
   * not seen. indexOf gives the first matching position, or -1 when no slot has that name.
   */
  private int getSlotIndexByName(String name)
  {
    if (_slotNames == null)
    {
      _slotNames = new ArrayList();
      Iterator iter = _slots.iterator();
  
      while (iter.hasNext())
      {
        McSlot slot = (McSlot)iter.next();
        _slotNames.add(slot.getName());
      }
    }
  
    return _slotNames.indexOf(name);
  }

}

/*
 * Holds one query result row much like McObject, but its slot list is given at construction and is
 * used for names, positions and formatting instead of the McClass's slots. setValues fills the
 * dirty status, class, handle and values together, and cloneX rebuilds a row from those getters.
 * The basic class name comes from the root of the McClass.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class McQueryObject extends AbstractMcObject
{
  private CellIdentifier _cellId;
  private McClass _mcClass;
  private String _handle;
  private List _slots;
  private String[] _slotValues;
  /**
   * Set only by setValues and the package-private setDirtyStatus, read back unchanged by
   * getDirtyStatus and carried over by cloneX.
   */
  private int _dirtyStatus;
  private ArrayList _slotNames;

  public McQueryObject(CellIdentifier cellId, List slots)
  {
    super();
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
    while(iter.hasNext())
    {
      McSlot slot = (McSlot)iter.next();
      slotNames[i] = slot.getName();
      i ++;
    }
    
    return slotNames;
  }

  public void setValues(int dirtyStatus, McClass mcClass, String handle, String[] slotValues)
  {
    _dirtyStatus = dirtyStatus;
    _mcClass = mcClass;
    _handle = handle;
    _slotValues = slotValues;
  }
  
  /**
   * The copy shares the slot list and the very same value array, so setSlotValue on either row
   * changes what the other returns.
   */
  public Object cloneX()
  {
    McQueryObject mcObject = new McQueryObject(getCellId(), getSlots());
    mcObject.setValues(getDirtyStatus(), getMcClass(), getHandle(), getSlotValues());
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
    McSlot mcSlot = (McSlot) getSlots().get(index);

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
   * Returns null until setValues has supplied a class.
   */
  public String getBasicClassName()
  {
    if(_mcClass == null)
      return null;
    
    return _mcClass.getRootClass().getName();
  }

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
   * The name list is built once from _slots and never reset, which holds because _slots is fixed
   * at construction. indexOf gives -1 for an unknown name and the first position for a duplicate
   * name, where McObject's map gives the last.
   */
  private int getSlotIndexByName(String name)
  {
    if(_slotNames == null)
    {
      _slotNames = new ArrayList();

      Iterator iter = _slots.iterator();
      while(iter.hasNext())
      {
        McSlot slot = (McSlot)iter.next();
        _slotNames.add(slot.getName());
      }
   }
    return _slotNames.indexOf(name);
  }
}

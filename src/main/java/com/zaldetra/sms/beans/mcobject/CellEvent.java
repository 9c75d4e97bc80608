/*
 * Represents one event held by a cell. It stores the event class name, a sorted map from SlotKey
 * to string value, the owning cell, the read/write/execute roles and two identifiers (the ueid and
 * the event handle); those two identifiers decide equality and hashing. Lookups by slot name scan
 * the map's keys and compare each key's SLOT field. Access by index uses arrays of names, raw
 * values and formatted values, built on first use in the map's key order and then cached.
 * Formatting goes through the shared McKbCache, which supplies the event class model for the cell.
 * setSlotValue keeps the map and both value arrays in step, and clean() drops the map and the
 * arrays.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorRoles;
import com.zaldetra.sms.util.SlotKey;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public class CellEvent extends AbstractMcObject
{
    /**
     * toString skips the slot with this same text, "CLASS", when it lists slots.
     */
    public static final String EVENT_CLASS_KEY = "CLASS";
    
    /**
     * A user whose name equals this slot's value gets write and execute permission without any
     * role check.
     */
    private final static String OWNER_SLOT = "mc_owner";

    public static final McKbCache _mcKbCache = McKbCache.getInstance();

    /**
     * Of these values, only STATUS_DELETED changes behaviour in this class: it makes equals
     * compare by identity.
     */
    public static final int STATUS_OK           = 0;
    public static final int STATUS_MODIFIED     = 1;
    public static final int STATUS_OUT_OF_ORDER = 2;
    public static final int STATUS_NOT_MATCHING = 3;
    public static final int STATUS_DELETED      = 4;

    private String   _eventClass;
    /**
     * Keys are SlotKey objects and values are strings. The map's key order sets the index used by
     * every array-based accessor.
     */
    private TreeMap  _slotMap;
    
    /**
     * These arrays are built on first use and then reused until clean(). Position i in each array
     * matches the i-th key of _slotMap.
     */
    private String[] _slotNames;
    private String[] _slotValues;
    private String[] _formattedSlotValues;
    
    CellIdentifier   _cellId;
    CollectorRoles   _roles;
    private String   _mc_ueid;
    private String   _event_handle;
    private int      _status    = STATUS_OK;
    private int      _queryIndex = 0;
    
    
    
    
    
    /**
     * mc_ueid and event_handle must be non-null because both are trimmed here, which lets equals
     * compare against the trimmed form directly. The slots map is kept by reference, so the caller
     * and this event share it.
     */
    public CellEvent(String   eventClass,
                     TreeMap slots,
                     CellIdentifier cellId,
                     CollectorRoles roles,
                     String mc_ueid,
                     String event_handle)
    {
        _eventClass = eventClass;
        _slotMap = slots;
        _cellId = cellId;
        _roles  = roles;
        _mc_ueid = mc_ueid.trim();
        _event_handle = event_handle.trim();
    }

    /**
     * The new event keeps this event's roles, ueid and handle, so equals treats it as equal to
     * this event unless either one has STATUS_DELETED.
     */
    public CellEvent clone(String eventClass, TreeMap slots, CellIdentifier cellId)
    {
        return new CellEvent(eventClass, slots, cellId, getRoles(), getUEID(), getEventHandle());
    }
    
    /**
     * The loop never stops early, so if several keys carry the same SLOT name, the last one in map
     * order wins. Returns "" when no key matches. This reads the map directly, not the cached
     * arrays.
     */
    public String getSlotValue(String slotName)
    {
        String slotValue = "";
        Iterator iter = _slotMap.keySet().iterator();
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            if (slotName.equals(key.SLOT))
            {
                slotValue = (String) _slotMap.get(key);
            }
        }
        return slotValue;
    }
    /**
     * Unlike getSlotValue, this stops at the first matching key. The raw value is formatted by the
     * slot definition from this event's class. If the cell is not registered, or the class or slot
     * is unknown, the raw value is returned, with null turned into "".
     */
    public String getFormattedSlotValue(String slotName)
    {
        String slotValue = "";
    Iterator iter = _slotMap.keySet().iterator();
    while (iter.hasNext())
    {
        SlotKey key = (SlotKey) iter.next();
        if (slotName.equals(key.SLOT))
        {
                slotValue = (String) _slotMap.get(key);
            break;
        }
    }
        //
        // Now get the formatted slot value.
        //
        try
        {
            IMcClass mcClass = _mcKbCache.getClassByName(_cellId, _eventClass);
            if (mcClass != null)
            {
                IMcSlot mcSlot = mcClass.getSlotByName(slotName);
                if (mcSlot != null)
                {
                    return mcSlot.getFormattedSlotValue(slotValue);
                }
            }
        }
        catch (CellNotRegisteredException excp)
        {
        }
        return slotValue != null ? slotValue : "";
        
    }

     /**
      * Builds a new list of slot names in map order on every call.
      */
     public Iterator getSlots()
    {
        LinkedList list = new LinkedList();
        Iterator iter = _slotMap.keySet().iterator();
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            list.add(key.SLOT);
        }
        return list.iterator();
    }
    
    private CollectorRoles getRoles()
    {
        return _roles;
    }
    
    public boolean hasRoles()
    {
        return _roles != null;
    }
    
    public void setRoles(CollectorRoles roles)
    {
        _roles = roles;
    }
    


    public boolean doesSlotExist(String slotName)
    {
        boolean exist = false;
        Iterator iter = _slotMap.keySet().iterator();
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            if (key.SLOT.equals(slotName))
            {
                exist = true;
                break;
            }
        }
        return exist;
    }
    
    public String getEventClass()
    {
        return _eventClass;
    }
    
    public CellIdentifier getCell()
    {
        return _cellId;
    }

    public void setStatus(int status)
    {
        _status = status;
    }

    public int getStatus()
    {
        return _status;
    }
    
    public void setQueryIndex(int queryIndex)
    {
        _queryIndex = queryIndex;
    }

    public int getQueryIndex()
    {
        return _queryIndex;
    }
    
    /**
     * Roles must be set (see hasRoles), because _roles is dereferenced without a null check.
     */
    public boolean hasReadPermission(LinkedList roles)
    {
        return _roles.isReadRoleSupported(roles);
    }
    
    /**
     * The owner check runs first. If userName equals the mc_owner slot value, access is granted
     * and roles are never consulted. Without an mc_owner slot the lookup gives "", so only an
     * empty user name passes the owner check. userName must be non-null.
     */
    public boolean hasWritePermission(String userName,LinkedList roles)
    {
        if(userName.equals(getSlotValueByName(OWNER_SLOT))) return true;
        return _roles.isWriteRoleSupported(roles);
    }
    public boolean hasExecutePermission(String userName,LinkedList roles)
    {
        if(userName.equals(getSlotValueByName(OWNER_SLOT))) return true;
        return _roles.isExecuteRoleSupported(roles);
    }
    
    public String getUEID()
    {
        return _mc_ueid;
    }
    
    public String getEventHandle()
    {
        return _event_handle;
    }
    
    /**
     * For live events, two events are equal when their trimmed ueid and handle match. Once either
     * event is STATUS_DELETED, only the same instance counts as equal, so a deleted event no
     * longer matches a live copy with the same ids.
     */
    public boolean equals(Object obj)
    {
        boolean equals = false;

        if (obj instanceof CellEvent)
        {
            CellEvent testEvent = (CellEvent)obj;
            if (getStatus() == STATUS_DELETED || testEvent.getStatus() == STATUS_DELETED)
            {
                // Return true if both objects reference the same memory.
                return this == testEvent;
            }
            else
            {
                // Return true since both Event's unique ids match.
                if (testEvent.getUEID().trim().equals(_mc_ueid) &&
                    testEvent.getEventHandle().trim().equals(_event_handle))
                {
                    equals = true;   
                }
            }
        }
        
        return equals;
    }
    
    /**
     * Uses the same two ids that equals compares, so equal events get equal hashes. The identity
     * rule for deleted events is also consistent with this hash.
     */
    public int hashCode()
    {
        return _mc_ueid.hashCode() + _event_handle.hashCode();
    }
    
    
    /**
     * Output is the class name, then ";name=value" for each slot except CLASS, then a roles line
     * if roles are set. For example, class ALARM with slot severity=MAJOR gives
     * "ALARM;severity=MAJOR". Returns null after clean() has cleared the map.
     */
    public String toString()
    {
        StringBuffer event = new StringBuffer();
        event.append(_eventClass);
        if (_slotMap == null)
          return null;

        Iterator iter = _slotMap.keySet().iterator();
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            if (! key.SLOT.equals("CLASS"))
            {
                event.append( ";" );
                event.append( key.SLOT );
                event.append( "=" );
                event.append( _slotMap.get(key) );
            }
        }
        if (_roles != null)
        {
            event.append( "\n[roles=" );
            event.append( _roles );
            event.append( "]" );
        }
        return event.toString();
    }

    public String getHandle()
    {
        return getEventHandle();
    }
    
    /**
     * Returns null when the cell is not registered with the cache; otherwise asks the cell's event
     * model for this event's class.
     */
    public McClass getMcClass()
    {
        IMcModel mcEventModel = null;
        try
        {
            mcEventModel = _mcKbCache.getEventModel(_cellId);
        }
        catch (CellNotRegisteredException excp)
        {
            return null;
        }
        return mcEventModel.getClassByName(getEventClass());
    }
    /**
     * @see IMcObject#getCellId()
     */
    public CellIdentifier getCellId()
    {
        return getCell();
    }
    
    /**
     * @see IMcObject#getSlotValueByName(String)
     */
    public String getSlotValueByName(String name)
    {
        return getSlotValue( name );
    }
    
    /**
     * @see IMcObject#getSlotValue(int)
     */
    public String getSlotValue(int index)
    {
        // The index follows the map's key order. An index outside the slot count throws
        // ArrayIndexOutOfBoundsException.
        return getSlotValues()[index];
    }

    /**
     * @see IMcObject#getFormattedSlotValueByName(String)
     */
    public String getFormattedSlotValueByName(String name)
    {
        return getFormattedSlotValue(name);
    }
    
    /**
     * @see IMcObject#getFormattedSlotValue(int)
     */
    public String getFormattedSlotValue(int index)
    {
        return getFormattedSlotValues()[index];
    }
    
    /**
     * @see IMcObject#getSlotNames()
     */
    public String[] getSlotNames()
    {
        if (null != _slotNames)
            return _slotNames;
        
        // The array is sized from the map on the first call and then reused. It is not rebuilt
        // when the map's keys change later.
        _slotNames = new String[_slotMap.size()];
        Iterator iter = _slotMap.keySet().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            _slotNames[i] = key.SLOT;
            ++i;
        }
        
        return _slotNames;
    }
    
    /**
     * @see IMcObject#getSlotValues()
     */
    public String[] getSlotValues()
    {
        if (null != _slotValues)
            return _slotValues;
        
        // Values are read in the same key order as getSlotNames, so the two arrays stay aligned by
        // index.
        _slotValues = new String[_slotMap.size()];
        Iterator iter = _slotMap.values().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            _slotValues[i] = (String) iter.next();
            ++i;
        }
        
        return _slotValues;
    }

    /**
     * @see IMcObject#getFormattedSlotValues()
     */
    public String[] getFormattedSlotValues()
    {
        if (null != _formattedSlotValues)
            return _formattedSlotValues;
        int i;
        // The array is stored in the field before the model lookups. If the cell is unregistered
        // or the class unknown, the cached array stays full of nulls and later calls return it as
        // it is.
        _formattedSlotValues = new String[_slotMap.size()];
        IMcModel mcEventModel = null;
        try
        {
            mcEventModel = _mcKbCache.getEventModel(_cellId);
        }
        catch (CellNotRegisteredException excp)
        {
            return _formattedSlotValues;
        }
        IMcClass mcClass = mcEventModel.getClassByName(_eventClass);
        if (mcClass == null)
        {
            return _formattedSlotValues;
        }
        String[] slotNames = getSlotNames();
        String[] slotValues = getSlotValues();
        for (i = 0; i < _slotMap.size(); ++i)
        {
            // Slots that the class model does not define keep their raw value.
            IMcSlot mcSlot = mcClass.getSlotByName(slotNames[i]);
            if (mcSlot == null)
            {
                _formattedSlotValues[i] = slotValues[i];
            }
            else
            {
                _formattedSlotValues[i] = mcSlot.getFormattedSlotValue(slotValues[i]);
            }
        }
        
        return _formattedSlotValues;
    }

    /**
     * @see IMcObject#getBasicClassName()
     */
    public String getBasicClassName()
    {
        // Every cell event returns this same basic class name, whatever its event class.
        return "CORE_EVENT";
    }

    /**
     * @see IMcObject#setSlotValueByName(String, String)
     */
    public void setSlotValueByName(String slotName, String value)
    {
        // Null arguments, and names that match no slot, are ignored silently.
        if (null == slotName || null == value)
            return;
        String[] slotNames = getSlotNames();
        if (null == slotNames)
            return;
        int index = 0;
        while (index < slotNames.length)             
        {
            if (null != slotNames &&
                null != slotNames[index] &&
                slotNames[index].equals(slotName))
                break;
            ++index;
        }
        
        // index equals the array length only when the loop found no matching name.
        if (null != slotNames && index == slotNames.length)
            return;
        
        setSlotValue(index, slotName, value);
    }

    /**
     * @see IMcObject#setSlotValue(int, String)
     */
    public void setSlotValue(int index, String value)
    {
        String slotName = getSlotNames()[index];
        setSlotValue(index, slotName, value);
    }

    /**
     * Writes to three places in order: the cached raw value array, the map entry of the index-th
     * key, then the cached formatted value. The map is written before formatting, so a formatted
     * cache first built during this call already holds the new value. If the cell is unregistered
     * or the class unknown, the formatted cache is left unchanged.
     */
    private void setSlotValue(int index, String slotName, String value)
    {
        getSlotValues()[index] = value;
        
        Iterator iter = _slotMap.keySet().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            SlotKey key = (SlotKey) iter.next();
            // Counts keys to reach position index, because TreeMap has no positional access.
            if (i == index)
            {
                _slotMap.put(key, value);
                break;
            }
            ++i;
        }

        IMcModel mcEventModel = null;
        try
        {
            mcEventModel = _mcKbCache.getEventModel(_cellId);
        }
        catch (CellNotRegisteredException excp)
        {
            return;
        }
        IMcClass mcClass = mcEventModel.getClassByName(_eventClass);
        if (mcClass == null)
        {
            return;
        }
        IMcSlot mcSlot = mcClass.getSlotByName(slotName);
        if (mcSlot == null)
        {
            getFormattedSlotValues()[index] = value;
        }
        else
        {
            getFormattedSlotValues()[index] = mcSlot.getFormattedSlotValue(value);
        }
    }
    
    
    /**
     * After this call the event holds no slots: toString returns null, and accessors that read the
     * map throw NullPointerException.
     */
    public void clean()
    {
        if (_slotMap != null)
          _slotMap.clear();
        _slotMap = null;
        _slotNames = null;
        _slotValues = null;
        _formattedSlotValues = null;
    }
}

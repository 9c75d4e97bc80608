package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This is one row of the SLA list. Slot names, McSlot entries and slot values are parallel by
 * index.
 */
public class SLAListDataObject extends AbstractMcObject {


    // ************************************************************************
    // **  Members
    // ************************************************************************
    private CellIdentifier _cellId;

    private McClass _mcClass;
    
    private String _handle;

    private List _slots;

    private String[] _slotNames;
    
    private String[] _slotValues;
    
    private int _dirtyStatus;


    // ************************************************************************
    // ** Constructors
    // ************************************************************************
    public SLAListDataObject(CellIdentifier cellId, McClass mcClass, String handle, String[] slotNames) {
        // Save members
        _cellId = cellId;
        _mcClass = mcClass;
        _handle = handle;
        _slotNames = slotNames;

        // Slot values stay null until setValues is called, so reading a value before that fails.
        _slots = new ArrayList(slotNames.length);
        // Automatically create corresponding McSlot instances
        for(int i = 0; i < slotNames.length; i++) {
            _slots.add(new McSlot(slotNames[i]));
      }
    }

    /**
     * The given list is kept, not copied. Every element must be an McSlot, or building the names
     * fails with a ClassCastException.
     */
    public SLAListDataObject(CellIdentifier cellId, McClass mcClass, List slots) {
        // Save members
        _cellId = cellId;
        _mcClass = mcClass;
        _slots = slots;
        _slotNames = new String[_slots.size()];

        // Automatically retrieve slot names
        Iterator iter = _slots.iterator();
        int i = 0;
        while(iter.hasNext()) {
            _slotNames[i++] = ((McSlot) iter.next()).getName();
        }
    }

    /**
     * No McClass is set here, so getName and toString fail until setValues supplies one, and
     * getBasicClassName returns null.
     */
    public SLAListDataObject(CellIdentifier cellId, List slots) {
        // Save members
        _cellId = cellId;
        _slots = slots;
        _slotNames = new String[_slots.size()];

        // Automatically retrieve slot names
        Iterator iter = _slots.iterator();
        int i = 0;
        while(iter.hasNext()) {
            _slotNames[i++] = ((McSlot) iter.next()).getName();
        }
    }


    // ************************************************************************
    // **  Slot access
    // ************************************************************************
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

    public String getSlotValue(int index) {
        // A negative index comes from an unknown slot name and yields null. An index past the end
        // throws ArrayIndexOutOfBoundsException.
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
        // Formatting relies on _slots and _slotValues being in the same order.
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
        // The length follows the values array, not the slot list.
        String[] values = new String[_slotValues.length];
        for (int i = 0; i < _slotValues.length; i++)
            values[i] = getFormattedSlotValue(i);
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

    public void setSlotValue(int index, String value) {
        // There is no guard for -1, so setSlotValueByName with an unknown name throws.
        _slotValues[index] = value;
    }

   /**
    *  MC class name for this object
    */
    public String getName() {
        return _mcClass.getName();
    }

    // implementation of toString
    public String toString() {
        return _mcClass.getName();
    }

    // ************************************************************************
   /**
    * Set the values to the object.
    * @param slotValues the slot values
    */
    public void setValues(String[] slotValues)  {
        // The array is stored as given, so later writes to the caller's array show up here.
        _slotValues = slotValues;
    }

   /**
    * Sets all the values and the status at once.
    * @param  dirtyStatus the status
    * @param  mcClass the class of this smc
    * @param  handle the handle of this object
    * @param  slotValues the slot values
    */
    public void setValues(int dirtyStatus, McClass mcClass, String handle, String[] slotValues) {
        // Save members
        _dirtyStatus = dirtyStatus;
        _mcClass = mcClass;
        _handle = handle;
        _slotValues = slotValues;
    }


   /**
    * Creates a copy of this SLAListDataObject that shares its slots
    * and slot values.
    *
    * @return a copy of this SLAListDataObject
    */
    public Object cloneX() {
        // The copy shares the slot list and the values array, so setSlotValue on either object
        // changes both.
        SLAListDataObject listObject = new SLAListDataObject(getCellId(), getSlots());

        // Use the values method to set the value of the duplicated object
        listObject.setValues(getDirtyStatus(), getMcClass(), getHandle(), getSlotValues());
        return listObject;
    }


    public int getDirtyStatus() {
        return _dirtyStatus;
    }

    public void setDirtyStatus(int status) {
        _dirtyStatus = status;
    }

    // ************************************************************************
   /**
    * Retrieves the index of the slot with the specified name.
    *
    * @param name the slot name
    * @return the index of the slot with the specified name, -1 if not found
    */
    private int getSlotIndexByName(String name) {
        List namesList = Arrays.asList(_slotNames);
        // With duplicate slot names the first match wins. An absent name gives -1.
        return namesList.indexOf(name);
    }

} // end of class  SLAListDataObject

package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * <code>PolicyObject</code> is a class that implements <code>CellData</code>.
 * This subclass recreates Policy objects as Java objects.
 */
public class PolicyObject extends CellData implements Cloneable {

    // Access to internationalization resources.
    
    private static final String POLICYLISTPNL_RESOURCE_NAME = "panel";
    
    /**
     * Loaded once when the class is initialized, so the coordinator factory must already be
     * available at that point.
     */
    private static ResourceBundle _bundle = PolicyListTabbedPane.getCoordFactory().getI18NCoord().getResource(POLICYLISTPNL_RESOURCE_NAME);
    
    // Class data members.
    
    private final CellIdentifier _cellId;
    private McClass _mcClass;
    /**
     * _slotValues is indexed in the same order as _mcClass.getSlots(). Every index-based accessor
     * relies on this.
     */
    private String _handle;
    private String[] _slotValues;
    private HashMap _slotIndexes;
    private StatusbarCoordinator _statusBarCoord;

    
    // Methods
    
    /**
     * Create a <code>PolicyObject</code> instance.
     *
     * @param cellId The identifier of the cell for this policy object.
     */
    public PolicyObject(CellIdentifier cellId) {
        // _mcClass and _slotValues stay null here, so the slot accessors fail until setValues
        // supplies them.
        super();
        _cellId = cellId;
    }

    /**
     * Create a instance of <code>PolicyObject</code> from an McObject.
     * 
     * @param mcClass  McClass object for the policy.
     * @param cellId   The identifier of the cell for this cell data object.
     * @param handle   The handle of the policy.
     */
    public PolicyObject(CellIdentifier cellId, McClass mcClass, String handle) {
        super();
        _cellId = cellId;
        _mcClass = mcClass;
        _handle = handle;
    }

    /**
     * Create a instance of <code>PolicyObject</code> from an McObject.
     * 
     * @param mcClass  McClass object for the policy.
     * @param cellId   The identifier of the cell for this cell data object.
     */
    public PolicyObject(CellIdentifier cellId, McClass mcClass) {
        super();
        _cellId = cellId;
        _mcClass = mcClass;
        // Creates one null entry per slot of the class.
        _slotValues = new String[_mcClass.getSlotsCount()];
    }
    
    /**
     * Create a instance of <code>PolicyObject</code> from an existing PolicyObject.
     * 
     * @param sourceObj The source object.
     */
    public PolicyObject(PolicyObject sourceObj) {
        super();
        _cellId = sourceObj.getCellId();
        _mcClass = sourceObj.getMcClass();
        _handle = sourceObj.getHandle();
        // The slot array is copied, so later setSlotValue calls on either object do not affect the
        // other. McClass and handle are shared, and the name-to-index map is rebuilt lazily.
        _slotValues = sourceObj.getSlotValues().clone();
    }
    
    /**
     * Clones this PolicyObject.
     * 
     * @return Returns a Cloned PolicyObject
     */
    public Object clone() {
        PolicyObject rval = new PolicyObject(this);
        return rval;
    }

    /**
     * Returns the cell identifier object for this policy.
     * @return the cell identifier object.
     */
    public CellIdentifier getCellId() {
        return _cellId;
    }
    
    /**
     * Sets the object MC values.
     *
     * @param mcClass The object McClass.
     * @param handle The object handle.
     * @param slotValues Array of slot values.
     */
    public void setValues(McClass mcClass, String handle, String[] slotValues) {
        _mcClass = mcClass;
        _handle = handle;
        // The caller's array is kept, not copied. The name-to-index map is reset, so it is
        // rebuilt from the slot order of the new McClass on next use.
        _slotValues = slotValues;
        _slotIndexes = null;
    }

    /**
     * Sets the object MC values.
     *
     * @param handle The object handle.
     * @param slotValues Array of slot values.
     */
    public void setValues(String handle, String[] slotValues) {
        _handle = handle;
        _slotValues = slotValues;
    }

    /**
     * Sets the object MC values.
     *
     * @param slotValues Array of slot values.
     */
    public void setValues(String[] slotValues) {
        _slotValues = slotValues;
    }

    /**
     * Get the object McClass.
     *
     * @return The object McClass.
     */
    public McClass getMcClass() {
        return _mcClass;
    }

    /**
     * Get the object handle.
     *
     * @return The object handle.
     */
    public String getHandle() {
        return _handle;
    }

    /**
     * Get the object slot names.
     *
     * @return Array of slot names.
     */
    public String[] getSlotNames() {
        // Names follow getSlots() order. This array is sized by getSlotsCount, so the two must
        // agree.
        String[] slotNames = new String[_mcClass.getSlotsCount()];

        Iterator iter = _mcClass.getSlots().iterator();
        int i = 0;
        while (iter.hasNext()) {
            slotNames[i] = ((McSlot)iter.next()).getName();
            i++;
        }
        return slotNames;
    }

    /**
     * Get the object slot values.
     *
     * @return Array of slot values.
     */
    public String[] getSlotValues() {
        return _slotValues;
    }
    
    /**
     * get a value of a slot given the name of the slot. USES a Map for Speed
     * <br><b>NOTE:</b> To be used only when calling this many times is necessary and is
     * sure that the name contained within will always match a name field in a slot.  
     * @param name
     * @return the value of the slot
     */
    public String getSlotValueByName(String name) {
        // An unknown name gives index -1, so the result is null.
        return getSlotValue(getSlotIndexByName(name));
    }
    
    /**
     * get a value of a slot given the index of the slot.
     * @param index
     * @return the value of the slot, or null if the index is negative
     */
    public String getSlotValue(int index) {
        if (index < 0) {
            return null;
        }
        // An index past the end of the values throws ArrayIndexOutOfBoundsException.
        return getSlotValues()[index];
    }

    /**
     * get a formatted value of a slot given the name of the slot. USES a Map for Speed
     * <br><b>NOTE:</b> To be used only when calling this many times is necessary and is
     * sure that the name contained within will always match a name field in a slot.  
     * @param name
     * @return the formatted value of the slot
     */
    public String getFormattedSlotValueByName(String name) {
        return getFormattedSlotValue(getSlotIndexByName(name));
    }

    /**
     * get a formatted value of a slot given the index of the slot.
     * @param index
     * @return the formatted value of the slot, or null if the index is negative
     */
    public String getFormattedSlotValue(int index) {
        if (index < 0) {
            return null;
        }
        String slotValue = getSlotValues()[index];
        // The slot is looked up with the same index as the value, which depends on both following
        // getSlots() order.
        McSlot slot = (McSlot)_mcClass.getSlots().get(index);
        return slot.getFormattedSlotValue(slotValue);
    }

    /**
     * Get all the object formatted values.
     *
     * @return Array of formatted slot values.
     */
    public String[] getFormattedSlotValues() {
        // The length comes from the value array, not from the class slot count.
        String[] values = new String[_slotValues.length];
        for (int i = 0; i < _slotValues.length; i++) {
            values[i] = getFormattedSlotValue(i);
        }
        return values;
    }

    /**
     * Used for filtering and display of matching data items like
     * using a FilterPane or an ExportUtility.
     *
     * @return Always returns "CORE_DATA"
     */
    public String getBasicClassName() {
        return "CORE_DATA";
    }

    /**
     * set a value of the slot specified by name; shows a status message if no such slot exists
     * @param name
     * @param value
     */
    public void setSlotValueByName(String name, String value) {
        // For an unknown name the value is discarded and only a status message appears. For "foo"
        // it reads: "foo" <msg> foo.
        if(-1 != getSlotIndexByName(name)){
            setSlotValue(getSlotIndexByName(name), value);
        }else{
            String strStatusMsg = null;
            // The status bar coordinator is fetched only once, on the first unknown name.
            if(null == _statusBarCoord){
                _statusBarCoord = PolicyListTabbedPane.getCoordFactory().getStatusbarCoord();
            }
            strStatusMsg =  _bundle.getString("slot_not_available_msg");
            _statusBarCoord.showStatus("\""+ name +"\" " + strStatusMsg + " " + name);
        }
    }

    /**
     * set a value of the slot at the given index
     * @param index
     * @param value
     */
    public void setSlotValue(int index, String value) {
        _slotValues[index] = value;
    }
    
    
//  Helper methods
    
    private int getSlotIndexByName(String name){
        
        // if we haven't populated _slotIndexes from _mcClass, do so now
        if(_slotIndexes == null){
            // The map is built on first use and then cached. It needs both _slotValues and
            // _mcClass set. For slots [a, b] it holds {a=0, b=1}. If slot names repeat, the later
            // index overwrites the earlier one.
            _slotIndexes = new HashMap(_slotValues.length);
            Iterator iter = _mcClass.getSlots().iterator();
            int i = 0;
            while (iter.hasNext()) {
                McSlot slot = (McSlot)iter.next();
                _slotIndexes.put(slot.getName(), new Integer(i));
                i++;
            }
        }

        // Lookup is an exact, case-sensitive string match. A name not in the map returns -1.
        Integer slotIndex = (Integer)_slotIndexes.get(name);
        // not found
        if(slotIndex == null)
            return -1;
        // found
        return slotIndex.intValue();
    }
}

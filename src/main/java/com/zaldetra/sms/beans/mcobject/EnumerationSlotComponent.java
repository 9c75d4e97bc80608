/*
 * Lets a user pick a slot value from an EnumerationType through a SlotComboBox, behind the
 * ISlotComponent interface. setEnumeration builds the entries with EnumerationType.getEnumKeySet,
 * optionally filtered and sorted, and hands them to loadSlots. getValue and getFormattedValue read
 * the selected entry as an IKbInfo and return its raw name or its resource string.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class EnumerationSlotComponent implements ISlotComponent {
    private SlotComboBox         _component;
	
    public EnumerationSlotComponent() {
        _component = new SlotComboBox();
    }

    public EnumerationSlotComponent(String[] enumValues) {
        _component = new SlotComboBox(enumValues);
    }

    /**
     * No combo box exists yet at this point; setEnumeration creates one because _component is
     * still null, then loads it.
     */
    public EnumerationSlotComponent(EnumerationType enumType) {
    	setEnumeration(enumType);
    }

    /**
     * Sorting defaults to the type's own doSort, which is true only for names in EnumerationType's
     * sortable list.
     */
    public void setEnumeration(EnumerationType enumType) {
    	setEnumeration(enumType, null, enumType.doSort());
    }	
    public void setEnumeration(EnumerationType enumType, List valueFilter) {
        setEnumeration(enumType, valueFilter, enumType.doSort());
    }

    public void setEnumeration(EnumerationType enumType, boolean doSort) {
        setEnumeration(enumType, null, doSort);
    }
	
    public void setEnumeration(EnumerationType enumType, List valueFilter, boolean doSort) {
        if(_component == null)
            _component = new SlotComboBox();
        // valueFilter holds raw enumeration values to leave out, not resource keys; each entry
        // passed on is an IKbInfo whose name is the raw value.
        _component.loadSlots(enumType.getEnumKeySet(valueFilter), doSort);
    }
		
    public JComponent getComponent() {
        return _component.getControl();
    }

    public JComboBox getComboBox() {
        return _component.getControl();
    }
	
    /**
     * Gives the raw value of the selected entry, while getFormattedValue gives its display string.
     */
    public String getValue() {
        return ((IKbInfo)_component.getSelectedItem()).getName();
    }

    public String getFormattedValue() {
        return ((IKbInfo)_component.getSelectedItem()).getResourceString();
    }

    public void setValue(String value) {
        _component.setSelectedItem(value);
    }

    public void setEnabled(boolean enabled) {
        _component.setEnabled(enabled);
    }
	
    public void setEditEnabled(boolean editEnabled) {
        setEnabled(editEnabled);
    }

    public void destruct() {
    }
}

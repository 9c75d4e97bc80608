/*
 * Contract for one slot of a model class: its owning class, type structure, value type, optional
 * enumeration type, flags for hidden, read-only, key, parsed and dup-detect, and a default value.
 * getFormattedSlotValue turns a raw value into display text.
 */
package com.zaldetra.sms.beans.mcobject;

public interface IMcSlot extends IKbInfo {
    McClass getMcClass();

    String getName();
    String getResourceKey();
    TypeStructure getTypeStructure();
    ValueType getValueType();
	
    EnumerationType getEnumType();
	
    String getEcfClassName();

    String getReprType();
    boolean getIsHidden();
    boolean getIsReadOnly();
    boolean getIsKey();
    boolean getIsParsed();
    boolean getIsDupDetect();
    String getDefaultValue();

    String toString();
    String getFormattedSlotValue(String rawValue);
    RepresentationType getRepresentationType();
}

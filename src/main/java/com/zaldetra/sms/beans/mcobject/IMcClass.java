/*
 * Contract for one class in a model. It gives the class's identity through its name, oid, path,
 * level and byte model type, and it adds and reads the class's slots. Slots are grouped as own,
 * redefined, extended and all slots, and can be filtered further into key, hidden and visible
 * sets, or returned as name lists. The hierarchy methods move to the superclass, the ancestors and
 * the root, and to direct, all or leaf child classes. They can also test for a descendant or
 * ancestor, or find one, by class name.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.List;

public interface IMcClass extends IKbInfo {
    String getName();
    String toString();
    String getOid();
    int getLevel();
    String getPath();
    byte getModelType();

    void addClassSlot();
    void addSlot(String slotName);
    void addSlot(String slotName, TypeStructure typeStructureName, ValueType valueTypeName, EnumerationType enumType, String className, String reprType);
    void addSlot(String slotName, TypeStructure typeStructureName, ValueType valueTypeName, EnumerationType enumType, String className, String reprType, boolean isHidden, boolean isReadOnly, boolean isKey, boolean isParsed, boolean isDupDetect, String defaultValue);
    McSlot getSlotByName(String slotName);
    McSlot getSlot(int index);

    int getOwnSlotsCount();
    int getSlotsCount();
    int getExtendedSlotsCount();

    List getOwnSlots();
    List getRedefinedSlots();
    List getSlots();
    List getKeySlots();
    List getExtendedSlots();

    List getHiddenSlots();
    List getVisibleSlots();

    List getOwnSlotNames();
    List getSlotNames();
    List getHiddenSlotNames();

    List getChildClasses();
    List getAllChildClasses();
    List getLeafChildClasses();
    McClass getSuperClass();
    List getAllSuperClasses();
    McClass getRootClass();
    boolean hasDescendantClass(String className);
    boolean hasAncestorClass(String className);
    McClass getDescendantClassByName(String className);
    McClass getAncestorClassByName(String className);
}

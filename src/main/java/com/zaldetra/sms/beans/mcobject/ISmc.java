/*
 * Extends IMcObject with slot get, set and presence test by name, plus the cell name, an id and a
 * slot list.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.List;

public interface ISmc extends IMcObject {
    public String getSlot(String slotName);
    public void setSlot(String slotName, String slotValue);
    public boolean hasSlotValue(String slotName);
    public String getCellName();
    public String getId();
    public List getSlots();
}

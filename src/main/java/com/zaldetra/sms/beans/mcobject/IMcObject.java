/*
 * Contract for one object instance of a model class within a cell. It exposes the object's class,
 * handle and ids, and reads or writes slot values by name or by position, raw or formatted. The
 * object can be written out as an XML element, a BAROC string or a CSV string. Each form has
 * overloads that choose raw or formatted values, set the includeStdSlots flag, and take a Vector
 * of the slots to include.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IMcObject {
    /**
     * slotMode values for the toXmlElement, toBarocString and toCsvString overloads: raw slot
     * values or their formatted form.
     */
    public static final int RAW_DATA = 0;
    public static final int FORMATTED_DATA = 1;

    public String getHandle();
    public McClass getMcClass();
    public CellIdentifier getCellId();
    public String getMcObjectId();
    public String getSlotValueByName(String slotName);
    public String getSlotValue(int slotNum);
    public String getFormattedSlotValueByName(String slotName);
    public String getFormattedSlotValue(int slotNum);
    public String[] getSlotNames();
    public String[] getSlotValues();
    public String[] getFormattedSlotValues();
    public String getBasicClassName();
    public void setSlotValueByName(String slotName, String slotValue);
    public void setSlotValue(int slotNum, String slotValue);
    public Element toXmlElement(Document doc);
    public Element toXmlElement(Document doc, int slotMode, boolean includeStdSlots);
    public Element toXmlElement(Document doc, int slotMode, boolean includeStd, Vector includeSlots);
    public String toBarocString();
    public String toBarocString(int slotMode, boolean includeStdSlots);
    public String toBarocString(int slotMode, boolean includeStd, Vector includeSlots);
    public String toCsvString();
    public String toCsvString(int slotMode, boolean includeStdSlots);
    public String toCsvString(int slotMode, boolean includeStdSlots, Vector includeSlots);
}

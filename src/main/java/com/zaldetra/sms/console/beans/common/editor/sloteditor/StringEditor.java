/*
 * Keeps only the cell name and slot from the base class. Its methods hold no value of their own,
 * so getValue returns an empty string.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;

public class StringEditor extends SlotEditor {

    public StringEditor (String cell, IMcSlot slot) {
        super (cell, slot);
        // to do
    }

    public void setValue(String val) {
        // to do
    }

    public String getValue() {
        String val = "";
        // to do
        return val;
    }

    public void setEnabled(boolean enabled) {
        // to do
    }

    public void setToDefaultValue() {
        // to do
    }

    public void clearValue() {
    }
}

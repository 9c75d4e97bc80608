package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;

/**
 * Adds no child component, so the panel stays empty. getValue always returns an empty string.
 */
public class PointerEditor extends SlotEditor {

    public PointerEditor (String cell, IMcSlot slot) {
        super (cell, slot);
    }

    public void setValue(String val) {
        /* xxx - to do */
    }

    public String getValue() {
        String val = "";
        /* xxx - to do */
        return val;
    }

    public void setEnabled(boolean enabled) {
        /* xxx - to do */
    }

    public void setToDefaultValue() {
        /* xxx - to do */
    }

    public void clearValue() {
    }
}

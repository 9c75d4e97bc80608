/*
 * Base panel for a single slot editor. It keeps the cell name and slot given at construction, and
 * each subclass supplies string-based value, enable, default and clear behavior.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;

import javax.swing.JPanel;

public abstract class SlotEditor extends JPanel {

    /**
     * Subclasses read this for defaults and lookups. _cell can be replaced later, as
     * ToolTipSlotEditor.setSelectedCell does.
     */
    protected IMcSlot _slot = null;
    protected String _cell = null;

    public SlotEditor(String cell, IMcSlot slot) {
        _cell = cell;
        _slot = slot;
    }

    public IMcSlot getMcSlot() {
        return _slot;
    }

    public String getCell() {
        return _cell;
    }

    public abstract void setValue(String val);
    public abstract String getValue();
    public abstract void setEnabled(boolean enabled);
    public abstract void setToDefaultValue();
    public abstract void clearValue();
}

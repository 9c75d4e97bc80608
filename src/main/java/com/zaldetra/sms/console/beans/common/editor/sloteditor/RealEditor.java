/*
 * Edits a real-number slot by delegating to a slot component found in the knowledge-base cache for
 * the resolved cell identifier and slot. The component's Swing widget fills the panel center.
 * Value and enable calls are forwarded to the component as strings.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class RealEditor extends SlotEditor {

    private JComponent _editor;
    private ISlotComponent _islot;

    public RealEditor (String cell, IMcSlot slot) {
        super (cell, slot);
        CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
        _islot = McKbCache.getInstance().getMcSlotComponent(ci, slot);
        _editor = _islot.getComponent();
        this.setLayout(new BorderLayout());
        this.add(_editor, BorderLayout.CENTER);
    }

    public void setValue(String val) {
       _islot.setValue(val);
    }

    /**
     * When the component holds an empty string, the slot's default value is returned instead, so a
     * cleared editor reads back as the default.
     */
    public String getValue() {
        String val = _islot.getValue();
        if (val.equals(""))
            val = _slot.getDefaultValue();
        return val;
    }

    public void setEnabled(boolean enabled) {
        _islot.setEditEnabled(enabled);
    }

    public void setToDefaultValue() {
        setValue(_slot.getDefaultValue());
    }

    public void clearValue() {
        setValue("");
    }
}

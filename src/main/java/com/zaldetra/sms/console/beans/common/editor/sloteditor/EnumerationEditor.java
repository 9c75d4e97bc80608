/*
 * Edits an enumeration slot by delegating to a slot component looked up in the knowledge-base
 * cache. The cell name is first resolved to a CellIdentifier, and the component is then found for
 * that identifier and slot. Its Swing component fills the panel center, and every value and enable
 * call is forwarded to it.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class EnumerationEditor extends SlotEditor {

    private JComponent _editor;
    private ISlotComponent _islot;

    public EnumerationEditor (String cell, IMcSlot slot) {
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
     * Returns the component's value unchanged, so an empty value stays empty here instead of being
     * replaced by the slot default.
     */
    public String getValue() {
        return _islot.getValue();
    }

    public void setEnabled(boolean enabled) {
        _islot.setEditEnabled(enabled);
    }

    public void setToDefaultValue() {
        setValue(_slot.getDefaultValue());
    }

    /**
     * Goes through setValue, so the component receives an empty string.
     */
    public void clearValue() {
        setValue("");
    }
}

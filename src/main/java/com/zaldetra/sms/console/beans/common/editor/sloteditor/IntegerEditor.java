/*
 * Edits an integer slot by delegating to a slot component that the knowledge-base cache finds for
 * the resolved cell identifier and slot. The component's Swing widget is placed in the panel
 * center. Values pass through as strings, and an empty value reads back as the slot default. Two
 * private editors offer other forms: a whole-number text field, and a date control that stores the
 * value as seconds since the epoch.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.DateTimeControl;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

public class IntegerEditor extends SlotEditor {

    private JComponent _editor;
    private ISlotComponent _islot;

    public IntegerEditor (String cell, IMcSlot slot) {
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
     * Because an empty value is replaced by the slot default, clearValue followed by getValue
     * gives the default, not an empty string.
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

//- - ------------------------ - - - - - - - - - -- - - -
// P R I V A T E   C L A S S E S
//- - ------------------------  - - - - - - - - - - - - - - - -

    private class BasicIntegerEditor extends SlotEditor {

        private WholeNumberTextField _basicEditor;

        public BasicIntegerEditor (String cell, IMcSlot slot) {
            super (cell, slot);
            // The digit count of Integer.MAX_VALUE ("2147483647") is 10, and that is the number
            // passed to the field's constructor.
            int maxSz = new Integer(Integer.MAX_VALUE).toString().length();
            _basicEditor = new WholeNumberTextField(maxSz);
            _basicEditor.setAllowNegative(true);
            this.setLayout(new BorderLayout());
            this.add(_basicEditor, BorderLayout.CENTER);
        }

        public void setValue(String val) {
            _basicEditor.setText(val);
        }

        public String getValue() {
            // Reads the field's text and applies the same default substitution as the outer editor
            // when that text is empty.
            String val = _basicEditor.getText();
            if (val.equals(""))
                val = _slot.getDefaultValue();
            return val;
        }

        public void setEnabled(boolean enabled) {
            _basicEditor.setEnabled(enabled);
        }

        public void setToDefaultValue() {
            setValue(_slot.getDefaultValue());
        }

        public void clearValue() {
            setValue("");
        }
    }

    private class DateIntegerEditor extends SlotEditor {

        /**
         * Built by the field initializer before the constructor body adds it. It uses the MEDIUM
         * date format together with the locale, time zone id and date style held by the
         * knowledge-base cache.
         */
        private DateTimeControl _dateEditor = new DateTimeControl(
                DateFormat.MEDIUM,
                McKbCache.getInstance().getLocale(),
                McKbCache.getInstance().getTimeZoneId(),
                McKbCache.getInstance().getDateStyle());

        public DateIntegerEditor (String cell, IMcSlot slot) {
            super (cell, slot);
            this.setLayout(new BorderLayout());
            this.add(_dateEditor, BorderLayout.CENTER);
        }

        public void setValue(String val) {
            // The string holds seconds, and appending "000" turns it into milliseconds, so
            // "1700000000" becomes 1700000000000. An empty string becomes "000", which parses as
            // 0, the epoch. Text that is not a number throws NumberFormatException.
            _dateEditor.setDate(new Date(Long.parseLong(val + "000")));
        }

        public String getValue() {
            // Integer division drops the sub-second part, so 1700000000999 ms is returned as
            // "1700000000".
            return String.valueOf(_dateEditor.getDate().getTime() / 1000);
        }

        public void setEnabled(boolean enabled) {
            _dateEditor.setEnabled(enabled);
        }

        public void setToDefaultValue() {
            setValue(_slot.getDefaultValue());
        }

        public void clearValue() {
            // The empty string passed here is read by setValue as zero seconds, so the control is
            // set to the epoch date.
            setValue("");
        }
    }
}

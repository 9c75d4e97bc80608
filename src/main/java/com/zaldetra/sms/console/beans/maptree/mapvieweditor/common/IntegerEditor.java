package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Edits a whole number between a minimum and a maximum; editing goes on (the field framed red)
 * until the text is such a number. The value is an Integer.
 */
public class IntegerEditor extends DefaultCellEditor {
    private int _min;
    private int _max;

    public IntegerEditor(int min, int max) {
        super(new JTextField());
        _min = min;
        _max = max;
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setBorder(BorderFactory.createLineBorder(Color.black));
        return field;
    }

    public Object getCellEditorValue() {
        return parse();
    }

    public boolean stopCellEditing() {
        if (parse() == null) {
            ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }

    /** The number typed, or null when it is not a number in range. */
    private Integer parse() {
        try {
            int value = Integer.parseInt(((JTextField) getComponent()).getText().trim());
            return value < _min || value > _max ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

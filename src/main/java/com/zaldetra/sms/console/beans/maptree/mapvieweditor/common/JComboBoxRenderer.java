package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a combo box of the given choices with the cell value selected (a value not
 * among the choices is added to them).
 */
public class JComboBoxRenderer extends JComboBox implements TableCellRenderer {

    public JComboBoxRenderer(String[] items) {
        super(items);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value != null && ((javax.swing.DefaultComboBoxModel) getModel()).getIndexOf(value) < 0) {
            addItem(value);
        }
        setSelectedItem(value);
        if (table.getModel() instanceof CellTableModel) {
            setEnabled(((CellTableModel) table.getModel()).isCellEnabled(row, column));
        }
        return this;
    }
}

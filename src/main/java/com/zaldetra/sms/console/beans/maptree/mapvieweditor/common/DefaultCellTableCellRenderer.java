/*
 * Text cell renderer that draws each cell as usual and then, for a CellTableModel, enables or
 * disables it by the model's per-cell flag.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that greys out the cells a CellTableModel marks as disabled.
 */
public class DefaultCellTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass sets text, colours and font; only the enabled state is changed
        // afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof CellTableModel) {
            setEnabled(((CellTableModel) table.getModel()).isCellEnabled(row, column));
        } else {
            // The single renderer instance serves every cell, so without this reset one disabled
            // cell would leave the following cells greyed.
            setEnabled(true);
        }
        return this;
    }
}

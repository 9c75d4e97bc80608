/*
 * Renders a colour cell as an opaque label filled with the colour. It can add an inset frame in
 * the table's background or selection colour, and follows a CellTableModel's per-cell enabled
 * state.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a colour cell as a swatch of the colour, optionally framed in the table background.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {
    private boolean _isBordered;

    public ColorRenderer(boolean isBordered) {
        _isBordered = isBordered;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A non-Color value, null included, takes the table background, so the cell looks empty.
        setBackground(value instanceof Color ? (Color) value : table.getBackground());
        if (_isBordered) {
            Color frame = isSelected ? table.getSelectionBackground() : table.getBackground();
            // The matte border is 2 pixels top and bottom and 5 left and right, so the swatch sits
            // inset in the cell.
            setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, frame));
        }
        if (table.getModel() instanceof CellTableModel) {
            // Enabled state is set only for a CellTableModel; with other models it is left as it
            // was.
            setEnabled(((CellTableModel) table.getModel()).isCellEnabled(row, column));
        }
        return this;
    }
}
